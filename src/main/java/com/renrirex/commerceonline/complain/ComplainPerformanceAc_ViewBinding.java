/*
 * Binds the views of a ComplainPerformanceAc screen to the activity's fields and routes clicks on
 * ten of them to its handler methods, then releases everything in unbind. The constructor fills
 * the target's fields in a fixed sequence, mixing plain typed lookups with views that are fetched
 * once, cast into a field and given a click listener. The ten clickable views are also kept in
 * this object's own fields because unbind must reach them after the target's fields are cleared.
 * The target needs its layout in place before construction, and unbind can run only once, since a
 * second call throws.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.MyGridView;

public class ComplainPerformanceAc_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses it being null to reject a repeated
	 * call.
	 */
	private ComplainPerformanceAc target;

	/**
	 * Views that get click listeners in the constructor, stored only so unbind can detach them;
	 * the field names differ from the IDs they hold, for example materialStatusChanged holds
	 * ed_modelStatusChanged and performCycle holds tv_performance_cycle.
	 */
	private View materialStatusChanged;
	private View processEptParamChanged;
	private View MaterialLotChanged;
	private View componentPeriodTv;
	private View performCycle;

	/**
	 * The second group of clickable views; send is the only one here with no matching field on the
	 * target.
	 */
	private View signForBill;
	private View back;
	private View change;
	private View save;
	private View send;

	public ComplainPerformanceAc_ViewBinding(ComplainPerformanceAc target) {
		// Uses the activity window's decor view as the lookup root, so any view in the activity's
		// content can be found by ID.
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Lookups run one after another, and each required lookup throws with its description if the
	 * ID is missing or the cast fails. Fields set before that point stay assigned on the target,
	 * and no binding is returned to unbind them.
	 */
	public ComplainPerformanceAc_ViewBinding(ComplainPerformanceAc target, View source) {
		this.target = target;

		View view;
		// The grid and list widgets must actually be MyGridView or HuyListView in the layout,
		// since findRequiredViewAsType casts to the given class.
		target.gv_cailiao = Utils.findRequiredViewAsType(source, R.id.gv_cailiao, "field 'gv_cailiao'", MyGridView.class);
		target.gv_same_mother = Utils.findRequiredViewAsType(source, R.id.gv_same_mother, "field 'gv_same_mother'", MyGridView.class);
		target.gv_goods_one = Utils.findRequiredViewAsType(source, R.id.gv_goods_one, "field 'gv_goods_one'", MyGridView.class);
		target.lv_goods_one = Utils.findRequiredViewAsType(source, R.id.lv_goods_one, "field 'lv_goods_one'", HuyListView.class);
		target.gv_goods_two = Utils.findRequiredViewAsType(source, R.id.gv_goods_two, "field 'gv_goods_two'", MyGridView.class);
		target.lv_goods_two = Utils.findRequiredViewAsType(source, R.id.lv_goods_two, "field 'lv_goods_two'", HuyListView.class);
		target.lv_performance_one = Utils.findRequiredViewAsType(source, R.id.lv_performance_one, "field 'lv_performance_one'", HuyListView.class);
		target.lv_performance_two = Utils.findRequiredViewAsType(source, R.id.lv_performance_two, "field 'lv_performance_two'", HuyListView.class);
		target.lv_performance_three = Utils.findRequiredViewAsType(source, R.id.lv_performance_three, "field 'lv_performance_three'", HuyListView.class);
		target.lv_performance_four = Utils.findRequiredViewAsType(source, R.id.lv_performance_four, "field 'lv_performance_four'", HuyListView.class);
		target.lv_performance_info_one = Utils.findRequiredViewAsType(source, R.id.lv_performance_info_one, "field 'lv_performance_info_one'", HuyListView.class);
		target.lv_performance_info_two = Utils.findRequiredViewAsType(source, R.id.lv_performance_info_two, "field 'lv_performance_info_two'", HuyListView.class);
		target.lv_performance_info_three = Utils.findRequiredViewAsType(source, R.id.lv_performance_info_three, "field 'lv_performance_info_three'", HuyListView.class);
		target.lv_performance_info_four = Utils.findRequiredViewAsType(source, R.id.lv_performance_info_four, "field 'lv_performance_info_four'", HuyListView.class);
		target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
		target.ed_title = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'ed_title'", EditText.class);
		target.ed_user_message = Utils.findRequiredViewAsType(source, R.id.ed_user_message, "field 'ed_user_message'", EditText.class);
		target.ed_input_other_message = Utils.findRequiredViewAsType(source, R.id.ed_input_other_message, "field 'ed_input_other_message'", EditText.class);
		target.tv_defect_name = Utils.findRequiredViewAsType(source, R.id.tv_defect_name, "field 'tv_defect_name'", TextView.class);
		target.lv_image = Utils.findRequiredViewAsType(source, R.id.lv_image, "field 'lv_image'", HuyListView.class);
		target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape, "field 'tv_shape'", TextView.class);
		target.iv_shape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'iv_shape'", ImageView.class);
		target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
		target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
		target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
		// ed_one, ed_two and ed_three are bound as TextView, so any TextView subclass in the
		// layout, EditText included, passes the cast.
		target.ed_one = Utils.findRequiredViewAsType(source, R.id.ed_one, "field 'ed_one'", TextView.class);
		target.ed_two = Utils.findRequiredViewAsType(source, R.id.ed_two, "field 'ed_two'", TextView.class);
		target.ed_three = Utils.findRequiredViewAsType(source, R.id.ed_three, "field 'ed_three'", TextView.class);
		target.gv_input = Utils.findRequiredViewAsType(source, R.id.gv_input, "field 'gv_input'", MyGridView.class);
		target.iv_image_ = Utils.findRequiredViewAsType(source, R.id.iv_image_, "field 'iv_image_'", ImageView.class);
		target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
		target.ed_change_complain = Utils.findRequiredViewAsType(source, R.id.ed_change_complain, "field 'ed_change_complain'", EditText.class);
		target.ed_same_mother = Utils.findRequiredViewAsType(source, R.id.ed_same_mother, "field 'ed_same_mother'", EditText.class);
		target.ed_order_info_change = Utils.findRequiredViewAsType(source, R.id.ed_order_info_change, "field 'ed_order_info_change'", EditText.class);
		target.ll_performance = Utils.findRequiredViewAsType(source, R.id.ll_performance, "field 'll_performance'", LinearLayout.class);
		target.tv_title_six = Utils.findRequiredViewAsType(source, R.id.tv_title_six, "field 'tv_title_six'", TextView.class);
		target.tv_title_seven = Utils.findRequiredViewAsType(source, R.id.tv_title_seven, "field 'tv_title_seven'", TextView.class);
		// The view is fetched untyped first so one reference can both fill the field and receive
		// the listener; the description names both uses so a missing ID reports why it was needed.
		view = Utils.findRequiredView(source, R.id.ed_modelStatusChanged, "field 'ed_modelStatusChanged' and method 'ed_modelStatusChanged'");
		target.ed_modelStatusChanged = Utils.castView(view, R.id.ed_modelStatusChanged, "field 'ed_modelStatusChanged'", EditText.class);
		materialStatusChanged = view;
		// A DebouncingOnClickListener ignores further clicks until it re-enables itself on the
		// main thread, so a quick double tap reaches the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ed_modelStatusChanged(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ed_processEptParamChanged, "field 'ed_processEptParamChanged' and method 'ed_processEptParamChanged'");
		target.ed_processEptParamChanged = Utils.castView(view, R.id.ed_processEptParamChanged, "field 'ed_processEptParamChanged'", EditText.class);
		processEptParamChanged = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ed_processEptParamChanged(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ed_materialLotChanged, "field 'ed_materialLotChanged' and method 'ed_materialLotChanged'");
		target.ed_materialLotChanged = Utils.castView(view, R.id.ed_materialLotChanged, "field 'ed_materialLotChanged'", EditText.class);
		MaterialLotChanged = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ed_materialLotChanged(v);
			}
		});
		// Plain field lookups with no listener; each is still required and throws if absent.
		target.ed_usedInfoRemarks = Utils.findRequiredViewAsType(source, R.id.ed_usedInfoRemarks, "field 'ed_usedInfoRemarks'", EditText.class);
		target.ed_other_input = Utils.findRequiredViewAsType(source, R.id.ed_other_input, "field 'ed_other_input'", EditText.class);
		// The _one and _two suffixed groups bind matching sets of four TextViews each, with an
		// EditText bound after the first set and two more after the second.
		target.tv_packid_one = Utils.findRequiredViewAsType(source, R.id.tv_packid_one, "field 'tv_packid_one'", TextView.class);
		target.tv_shopsign_one = Utils.findRequiredViewAsType(source, R.id.tv_shopsign_one, "field 'tv_shopsign_one'", TextView.class);
		target.tv_ordThick_one = Utils.findRequiredViewAsType(source, R.id.tv_ordThick_one, "field 'tv_ordThick_one'", TextView.class);
		target.tv_ordWidth_one = Utils.findRequiredViewAsType(source, R.id.tv_ordWidth_one, "field 'tv_ordWidth_one'", TextView.class);
		target.ed_materialPerformanceRemarks = Utils.findRequiredViewAsType(source, R.id.ed_materialPerformanceRemarks, "field 'ed_materialPerformanceRemarks'", EditText.class);
		target.ed_system_first = Utils.findRequiredViewAsType(source, R.id.ed_system_first, "field 'ed_system_first'", EditText.class);
		target.tv_packid_two = Utils.findRequiredViewAsType(source, R.id.tv_packid_two, "field 'tv_packid_two'", TextView.class);
		target.tv_shopsign_two = Utils.findRequiredViewAsType(source, R.id.tv_shopsign_two, "field 'tv_shopsign_two'", TextView.class);
		target.tv_ordThick_two = Utils.findRequiredViewAsType(source, R.id.tv_ordThick_two, "field 'tv_ordThick_two'", TextView.class);
		target.tv_ordWidth_two = Utils.findRequiredViewAsType(source, R.id.tv_ordWidth_two, "field 'tv_ordWidth_two'", TextView.class);
		target.ed_componentResult = Utils.findRequiredViewAsType(source, R.id.ed_componentResult, "field 'ed_componentResult'", EditText.class);
		target.ed_componentRemarks = Utils.findRequiredViewAsType(source, R.id.ed_componentRemarks, "field 'ed_componentRemarks'", EditText.class);
		// A TextView that receives clicks; its handler takes the tapped view, as every click
		// handler in this class does.
		view = Utils.findRequiredView(source, R.id.tv_componentPeriod, "field 'tv_componentPeriod' and method 'tv_componentPeriod'");
		target.tv_componentPeriod = Utils.castView(view, R.id.tv_componentPeriod, "field 'tv_componentPeriod'", TextView.class);
		componentPeriodTv = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.tv_componentPeriod(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_performance_cycle, "field 'tv_performance_cycle' and method 'tv_performance_cycle'");
		target.tv_performance_cycle = Utils.castView(view, R.id.tv_performance_cycle, "field 'tv_performance_cycle'", TextView.class);
		performCycle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.tv_performance_cycle(v);
			}
		});
		// ll_bottom is bound as a plain LinearLayout, while the five action views after it each
		// get a debounced click listener.
		target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_complain_sign_for_bill, "field 'tv_complain_sign_for_bill' and method 'Sign'");
		target.tv_complain_sign_for_bill = Utils.castView(view, R.id.tv_complain_sign_for_bill, "field 'tv_complain_sign_for_bill'", TextView.class);
		signForBill = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.Sign(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'back'");
		target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
		back = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.back(v);
			}
		});
		// Stored in change and forwarded to tv_change; the field and the handler share the view
		// ID's name.
		view = Utils.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'tv_change'");
		target.tv_change = Utils.castView(view, R.id.tv_change, "field 'tv_change'", TextView.class);
		change = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.tv_change(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'tv_save'");
		target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
		save = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.tv_save(v);
			}
		});
		// tv_send is bound only for its click, so the target gets no field for it and the local
		// send reference is the only handle unbind has.
		view = Utils.findRequiredView(source, R.id.tv_send, "method 'tv_send'");
		send = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.tv_send(v);
			}
		});
	}

	@Override
	public void unbind() {
		// Reading and clearing this.target first makes a second call fail fast with
		// IllegalStateException instead of dereferencing views already set to null.
		ComplainPerformanceAc target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every view field the constructor assigned on the target is set back to null, so the
		// activity stops holding these views once the bind ends; tv_send has no line here because
		// it was never assigned.
		target.gv_cailiao = null;
		target.gv_same_mother = null;
		target.gv_goods_one = null;
		target.lv_goods_one = null;
		target.gv_goods_two = null;
		target.lv_goods_two = null;
		target.lv_performance_one = null;
		target.lv_performance_two = null;
		target.lv_performance_three = null;
		target.lv_performance_four = null;
		target.lv_performance_info_one = null;
		target.lv_performance_info_two = null;
		target.lv_performance_info_three = null;
		target.lv_performance_info_four = null;
		target.rl_main = null;
		target.ed_title = null;
		target.ed_user_message = null;
		target.ed_input_other_message = null;
		target.tv_defect_name = null;

		target.lv_image = null;
		target.tv_shape = null;
		target.iv_shape = null;
		target.tv_one = null;
		target.tv_two = null;
		target.tv_three = null;
		target. ed_one= null;
		target. ed_two= null;
		target. ed_three= null;
		target. gv_input= null;
		target. iv_image_= null;
		target.iv_image = null;

		target.ed_change_complain = null;
		target.ed_same_mother = null;
		target.ed_order_info_change = null;
		target.ll_performance = null;
		target.tv_title_six = null;
		target.tv_title_seven = null;

		target.ed_modelStatusChanged = null;
		target.ed_processEptParamChanged = null;
		target.ed_materialLotChanged = null;
		target.ed_usedInfoRemarks = null;
		target.ed_other_input = null;

		target.tv_packid_one = null;
		target.tv_shopsign_one = null;
		target.tv_ordThick_one = null;
		target.tv_ordWidth_one = null;
		target.ed_materialPerformanceRemarks = null;


		target.ed_system_first = null;

		target.tv_packid_two = null;
		target.tv_shopsign_two = null;
		target.tv_ordThick_two = null;
		target.tv_ordWidth_two = null;
		target.ed_componentResult = null;
		target.ed_componentRemarks = null;
		target.tv_componentPeriod = null;

		target.tv_performance_cycle = null;

		target.ll_bottom = null;
		target.tv_complain_sign_for_bill = null;
		target.tv_back = null;
		target.tv_change = null;
		target.tv_save = null;

		// Listeners are cleared on all ten stored views, one for each setOnClickListener call in
		// the constructor, and each reference is then dropped so this object no longer keeps them
		// alive.
		materialStatusChanged.setOnClickListener(null);
		materialStatusChanged = null;
		processEptParamChanged.setOnClickListener(null);
		processEptParamChanged = null;
		MaterialLotChanged.setOnClickListener(null);
		MaterialLotChanged = null;
		componentPeriodTv.setOnClickListener(null);
		componentPeriodTv = null;
		performCycle.setOnClickListener(null);
		performCycle = null;
		signForBill.setOnClickListener(null);
		signForBill = null;
		back.setOnClickListener(null);
		back = null;
		change.setOnClickListener(null);
		change = null;
		save.setOnClickListener(null);
		save = null;
		// send is handled like the others even though the target never had a field for it, because
		// its listener was still attached in the constructor.
		send.setOnClickListener(null);
		send = null;
	}
}
