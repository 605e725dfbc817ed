package com.renrirex.commerceonline.complain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainDialogInputAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainInputGridAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainInputListViewAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainLevelAdapter;
import com.renrirex.commerceonline.complain.bean.CompalinImgeBean;
import com.renrirex.commerceonline.complain.bean.ComplainInPutDataBean;
import com.renrirex.commerceonline.complain.widget.PhotoDialogShow;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.complain.ComplainDrawGridAc;
import com.renrirex.commerceonline.imageEdit.MainActivity;
import com.renrirex.commerceonline.service.LockService;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyGridView;
import com.renrirex.customeraffairs.wxapi.FileUtils;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComplainInputAc extends BaseNaviBarActivity {
    /**
     * Options shown in the shape dialog; setList rebuilds it on every opening from the three
     * shapes other than the one currently shown in tv_shape, and the dialog's click handler
     * indexes it by row position.
     */
    List<String> list = new ArrayList<>();//规则形状列表数据
    /**
     * Fault levels offered in the level dialog; setFaultLevelList clears and refills it with three
     * fixed entries on every opening, and a clicked row's position selects the text copied into
     * ed_faultLevel.
     */
    List<String> faultLevelList = new ArrayList<>();//缺陷程度列表数据
    /**
     * Complaint identifier taken from the "complaintUuid" extra in findViews; a missing extra
     * makes it null, which turns off the left-button navigation to ComplainDetailAc. It is also
     * handed to PhotoDialogShow.
     */
    String complaintUuid = "";//主标识
    /**
     * Pack identifier from the "packUuid" extra; getData appends it to the query URL and saveDate
     * sends it under the "packUuid" key, so the load and every save address the same pack.
     */
    String packUuid = "";//传递过来的主标识，用于查询
    @Bind(R.id.tv_one)
    TextView tv_one; //厚
    @Bind(R.id.tv_two)
    TextView tv_two; //宽
    @Bind(R.id.tv_three)
    TextView tv_three; //长
    @Bind(R.id.tv_shape)
    TextView tv_shape; //实际形状
    @Bind(R.id.ed_faultLevel)
    TextView ed_faultLevel; //缺陷程度
    @Bind(R.id.iv_shape)
    ImageView iv_shape; //形状示意
    @Bind(R.id.ll_shape_three)
    LinearLayout ll_shape_three;
    @Bind(R.id.lv_image)
    HuyListView lv_image; //构件信息
    /**
     * The two draw buttons; tapping the first runs showOne for the upper surface and the second
     * runs showTwo for the lower surface.
     */
    TextView tv_show_one;
    TextView tv_show_two;
    /**
     * List inside the shape dialog; each showShapDialog call inflates a new layout and replaces
     * this reference.
     */
    ListView lv_shape; //规则形状列表
    ComplainDialogInputAdapter inputAdapter; //规则形状适配器
    ComplainLevelAdapter faultLevelAdapter; //故障程度适配器
    /**
     * Holds whichever dialog showShapDialog or showFaultLevelDialog created last; each item click
     * dismisses through this field, so it closes only the most recently created of the two.
     */
    AlertDialog alertDialog;
    @Bind(R.id.gv_input)
    MyGridView gv_input; //原板示意
    ComplainInputGridAdapter inputGridAdapter; //原板示意数据适配器
    /**
     * Static; findViews replaces it each time an instance starts, and both onResume and getData
     * push listMap into it.
     */
    public static ComplainInputListViewAdapter complainInputListViewAdapter; //构件信息适配器
    LoadingDialog dialog;
    /**
     * The most recently created instance, set first in findViews; deleteImg saves through it after
     * removing a plate image.
     */
    public static ComplainInputAc index;

    @Bind(R.id.iv_image)
    ImageView iv_image; //1图片
    @Bind(R.id.iv_image_)
    ImageView iv_image_; //2图片
    /**
     * Upper-surface inputs have no suffix and lower-surface inputs end in an underscore; x is the
     * position along the strip and y the distance to the edge, both converted to pixels in showOne
     * and showTwo.
     */
    EditText etX, etX_, etY, etY_;  //1,2图片x ,y
    /**
     * Frequency, period and fault size inputs, paired the same way as upper (no suffix) and lower
     * (underscore); showOne and showTwo parse them, while inPutDate saves their raw trimmed text.
     */
    EditText et_number, et_number_, et_next, et_next_, zhiang_x, zhiang_x_, zhiang_y, zhiang_y_;

    /**
     * Whole-coil flags for the two surfaces; inPutDate saves them as "1" or "0", and getData ticks
     * them only when the loaded flag equals "1".
     */
    CheckBox cb_all, cb_all_;//1,2图片整卷

    /**
     * Diagram bitmaps for the upper and lower surface; every draw call replaces the bitmap with a
     * new width by 350 image, and deleteImg re-uploads whatever bitmap is current.
     */
    private Bitmap mBitmap, mBitmap_;// 画笔图层
    /**
     * Paint shared with drawHorizontalLine and drawVerticalLine; the draw methods recreate it and
     * set red fill before calling those helpers, so the dashed guides take that colour.
     */
    Paint mPaint;// 画笔
    /**
     * Defect anchor in bitmap pixels, created on the first draw and updated by each one; the guide
     * helpers translate to p.y and p.x, so it must be set before they run.
     */
    private Point p;

    /**
     * Server URLs of the two diagram images; getData sets them from the stored record, upDateImg
     * replaces them from an upload reply, and inPutDate sends them as upperSurfaceImg and
     * lowerSurfaceImg.
     */
    private String ironImg;//上表面图片地址
    private String ironImg1;//下表面图片地址

    /**
     * Bitmap size in pixels: setViews sets width to the display width and height to 350, the same
     * height the draw methods pass to createBitmap.
     */
    int width = 0;
    int height = 0;

    private int first = 0;
    /**
     * Payload sections reused across saves; inPutDate overwrites their keys before each saveDate
     * call, so they hold the form state as of the latest save.
     */
    Map<String, Object> originalPlate = new HashMap<>();//原板
    @Bind(R.id.ed_one)
    EditText ed_one; //轧辊
    @Bind(R.id.ed_two)
    EditText ed_two; //花纹
    @Bind(R.id.ed_three)
    EditText ed_three; //其它
    Map<String, Object> faultDesc = new HashMap<>();//缺陷描述
    @Bind(R.id.ed_pattern)
    EditText ed_pattern; //型号
    @Bind(R.id.ed_back_number)
    EditText ed_back_number; //退货量
    @Bind(R.id.ed_car_name)
    EditText ed_car_name; //牌号
    @Bind(R.id.ed_spare_name)
    EditText ed_spare_name; //零件名称
    @Bind(R.id.ed_machiningCenter)
    EditText ed_machiningCenter; //机加工中心
    @Bind(R.id.ed_otherDesc)
    EditText ed_otherDesc; //其它
    Map<String, Object> steelStrip = new HashMap<>();//钢带，上表面 下表面
    /**
     * Component fault images: each inner list is one component, and each map carries
     * componentImg1, componentImg2 and componentDesc as getData fills them. Static, cleared when
     * getData starts and sent whole as componentFault.
     */
    public static List<List<Map<String, Object>>> listMap = new ArrayList<>();//缺陷内容图片集合
    /**
     * Image URLs of the original plate shown in the grid; static, cleared by getData, saved as
     * listOridinal, and a confirmed long-press deletion removes an entry by its grid position.
     */
    public static List<String> gridList = new ArrayList<>();//原板List
    /**
     * Shape code saved as graphType; the default "10" matches the rectangle entry, and the shape
     * dialog sets "10" to "40" for its four choices.
     */
    String graphType = "10";
    /**
     * Static flag set back to 0 whenever the screen leaves for ComplainDetailAc.
     */
    public static int save = 0;

    /**
     * Opens the dialog for choosing a different plate shape.
     */
    void change(View view) {
        showShapDialog();
    }

    void addOne(View view) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("imageUrl", "");
        startActivity(intent);
    }

    void addTwo(View view) {
        Intent intent = new Intent(context, ComplainDrawGridAc.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * 提交前校验缺陷程度和退回量
     */
    void commit(View view) {
        // Both values are trimmed, so a field holding only spaces fails its check; the fault level
        // is tested first, so when both are empty only its message appears.
        String backNumber = ed_back_number.getText().toString().trim();
        if (TextUtils.isEmpty(ed_faultLevel.getText().toString().trim())) {
            toast("缺陷程度未填写");
            return;
        }
        if (TextUtils.isEmpty(backNumber)) {
            toast("退回量未填写");
            return;
        }
        // "1" makes the save final: saveDate adds type finish and the confirming user's name, and
        // on a 200 reply opens the detail screen and closes this one.
        saveDate("1");
    }

    void faultClick(View view) {
        showFaultLevelDialog();
    }

    /**
     * 设置当前界面显示的内容
     */
    @Override
    public String getWinTitle() {
        return "缺陷录入";
    }

    /**
     * 子类界面载入函数
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_input;
    }

    /**
     * 设置右按键
     */
    @Override
    public void setRightButton(TextView mRightButton) {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    /**
     * 设置左按键
     */
    @Override
    public void setLeftButton(TextView mLeftButton) {
        // Tapping the left navigation button opens ComplainDetailAc for this complaint and closes
        // this screen; when no complaintUuid extra was passed the field is null and the tap does
        // nothing.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(complaintUuid != null){
                    Intent intent = new Intent(context,ComplainDetailAc.class);
                    intent.putExtra("uuid",complaintUuid);
                    startActivity(intent);
                    finish();
                    // finish() only schedules the close, so the statements after it still run and
                    // the flag is reset.
                    save = 0;
                }
            }
        });
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first, so the screen closes even when
        // complaintUuid is null; the loading dialog is dismissed because getData or saveDate may
        // have left it showing.
        super.onBackPressed();
        dialog.dismiss();
        if (complaintUuid != null) {
            Intent intent = new Intent(context, ComplainDetailAc.class);
            intent.putExtra("uuid", complaintUuid);
            startActivity(intent);
            finish();
            save = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //去除重复的构件图片
        for (int i = 0; i < listMap.size() - 1; i++) {
            for (int j = listMap.size() - 1; j > i; j--) {
                if (listMap.get(j).equals(listMap.get(i))) {
                    listMap.remove(j);
                }
            }
        }
        LogUtil.showLargeLog("图片map=" + listMap);
        //去除重复的原板图片
        for (int i = 0; i < gridList.size() - 1; i++) {
            for (int j = gridList.size() - 1; j > i; j--) {
                if (gridList.get(j).equals(gridList.get(i))) {
                    gridList.remove(j);
                }
            }
        }
        // The adapters receive the static lists themselves, so the grid and list show the cleaned
        // contents.
        inputGridAdapter.setList(gridList);
        complainInputListViewAdapter.setList(listMap);
        complainInputListViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Draft autosave: saveDate("") posts the current form without the finish marker, and only
        // while LockService.isRunningForeground is true.
        if (LockService.isRunningForeground) {
            saveDate("");
        }
    }

    /**
     * 初始化界面视图
     */
    @Override
    protected void findViews() {
        // index is set before anything else so deleteImg's callback can reach this instance;
        // ButterKnife.bind must precede any use of the @Bind fields.
        index = this;
        ButterKnife.bind(this);//注册
       if(getIntent() != null){
            // A missing extra replaces the empty-string defaults with null.
            packUuid = getIntent().getStringExtra("packUuid");
            complaintUuid = getIntent().getStringExtra("complaintUuid");
        }
        // The loading dialog is needed by getData at the end of this method and by onBackPressed,
        // so it is created before the request starts.
        dialog = LoadingDialog.getInstance(this);
        tv_show_one = (TextView) findViewById(R.id.tv_show_one);
        tv_show_two = (TextView) findViewById(R.id.tv_show_two);
        etX = (EditText) findViewById(R.id.et_x);
        etY = (EditText) findViewById(R.id.et_y);
        et_number = (EditText) findViewById(R.id.et_number);
        et_next = (EditText) findViewById(R.id.et_next);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        zhiang_x = (EditText) findViewById(R.id.zhiang_x);
        zhiang_y = (EditText) findViewById(R.id.zhiang_y);
        etX_ = (EditText) findViewById(R.id.et_x_);
        etY_ = (EditText) findViewById(R.id.et_y_);
        et_number_ = (EditText) findViewById(R.id.et_number_);
        et_next_ = (EditText) findViewById(R.id.et_next_);
        cb_all_ = (CheckBox) findViewById(R.id.cb_all_);
        zhiang_x_ = (EditText) findViewById(R.id.zhiang_x_);
        zhiang_y_ = (EditText) findViewById(R.id.zhiang_y_);


        /*原板示意数据*/
        inputGridAdapter = new ComplainInputGridAdapter(this);
        gv_input.setAdapter(inputGridAdapter);

        /*构件信息*/
        complainInputListViewAdapter = new ComplainInputListViewAdapter(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lv_image.setAdapter(complainInputListViewAdapter);
        // Display width in pixels, handed to the grid adapter.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        inputGridAdapter.setWidth(screenWidth);
        // Long-pressing a plate image asks for confirmation; confirming sends that image's URL to
        // deleteImg with type "3", and the entry is removed locally only after the server replies
        // with status 200. Returning false leaves the long press unconsumed.
        gv_input.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(context).setTitle("温馨提示").setIcon(R.drawable.icon_zhq).
                        setMessage("是否删除此图片").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A one-element list because the delete request sends its URLs as an array
                        // under imgUrl; this local list hides the shape list field of the same
                        // name.
                        List<String > list = new ArrayList<String>();
                        list.add(gridList.get(position));
                        deleteImg((list), "3", position);
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
                return false;
            }
        });
        // getData runs last because its callback writes into the adapters and views set up above.
        getData();
    }

    /**
     * Makes the status and navigation bars transparent. From Lollipop it clears the translucent
     * flags, lets content lay out under both bars, lets the window draw their backgrounds and sets
     * both colours to transparent; on KitKat only the translucent status flag is set; older
     * versions are left unchanged.
     */
    public static void transparencyBar(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

            window.setNavigationBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }
    //一些控件的事件监听
    @Override
    protected void setViews() {
        // The diagram width follows the display, while height is fixed at 350 to match the bitmaps
        // the draw methods create.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = 350;
        tv_show_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after the attempt even when a malformed number stopped
                // showOne, because the exception is caught before that point.
                try {
                    showOne();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        tv_show_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first button, for the lower surface.
                try {
                    showTwo();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

    }

    //虚线间隔
    int dashWidth = 30;
    /**
     * Renders the lower-surface diagram into mBitmap_, shows it in iv_image_, writes huy2.png and
     * uploads it as type "1". X is the scaled position (a 50 px margin is added), y the scaled
     * edge distance, radius the circle size, shape picks one of six layouts, next the spacing,
     * number the repeat count, and zhiang_x and zhiang_y the fault size. A shape outside 1 to 6,
     * such as the 0 getData passes, draws only frame, labels and centre line, leaves the view to
     * the caller and is still uploaded.
     */
    private void drawBitmap_(int X, int y, int radius, int shape, int next, int number, int zhiang_x, int zhiang_y) {
        //画笔,创建图片层
        mBitmap_ = Bitmap.createBitmap(width, 350, Bitmap.Config.ARGB_8888);
        //创建画布Canvas
        Canvas canvas = new Canvas(mBitmap_);
        //创建画笔对象
        mPaint = new Paint();
        if (p == null) {
            p = new Point();
        }

        // 将背景设置为白色
        Paint paint = new Paint();
        // A freshly created ARGB bitmap is fully transparent, so this white fill gives the diagram
        // its background.
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, 350, paint);
        canvas.drawBitmap(mBitmap_, 0, 0, paint);
        // An x of 0 lands on pixel 50, the left end of the centre line; y is used as passed, so an
        // edge distance entered as 1000 (230 after scaling) sits 230 px down.
        p.x = X + 50;
        p.y = y;
        mPaint.setTextSize(30);
        // Labels: head at the left and tail at width - 60 on the top row, DS near the top edge and
        // WS at height - 30, which is 320.
        canvas.drawText("尾部", width - 60, 40, mPaint);
        canvas.drawText("头部", 0, 40, mPaint);
        canvas.drawText("DS", 0, 80, mPaint);
        canvas.drawText("WS", 0, height - 30, mPaint);
        canvas.drawRect(50, 50, 50, 50, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        // Frame inset by the image view's padding: with no padding on a 1080 px display it spans
        // (70, 0) to (1000, 335).
        Rect r = new Rect(iv_image_.getPaddingLeft() + 70, iv_image_.getPaddingTop(), width - (iv_image_.getPaddingLeft() + iv_image_.getPaddingRight() + 80),
                height - (iv_image_.getPaddingTop() + iv_image_.getPaddingBottom() + 15));
        canvas.drawRect(r, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Centre line at height / 2, which is 175, from the 50 px margin to width - 60.
        canvas.drawLine(50, height / 2, width - 60, height / 2, mPaint);
        if (p != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.RED);
            // Shape 1: one circle of the given radius at p, with dashed guides through it along
            // both axes.
            if (shape == 1) {
                drawHorizontalLine(canvas, 30);
                drawVerticalLine(canvas, 30);
                canvas.drawCircle(p.x, p.y, radius, mPaint);
                iv_image_.setImageBitmap(mBitmap_);
            }
            if (shape == 2) {
                // Shape 2 draws number circles next pixels apart along the strip: p.x 300, next 20
                // and number 3 give centres at 300, 320 and 340. A count outside 1 to 6 matches no
                // case, so no circles appear and the view is not updated.
                switch (number) {
                    case 1:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        iv_image_.setImageBitmap(mBitmap_);
                        break;
                    case 2:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        iv_image_.setImageBitmap(mBitmap_);
                        break;
                    case 3:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        iv_image_.setImageBitmap(mBitmap_);
                        break;
                    case 4:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next, p.y, radius, mPaint);
                        iv_image_.setImageBitmap(mBitmap_);
                        break;
                    case 5:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next + next, p.y, radius, mPaint);
                        iv_image_.setImageBitmap(mBitmap_);
                        break;
                    case 6:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next + next + next, p.y, radius, mPaint);
                        iv_image_.setImageBitmap(mBitmap_);
                        break;
                }
            }

            // Shape 3: a 10 px band across the whole strip length starting at p.y, for a
            // whole-coil fault without a size.
            if (shape == 3) {
                canvas.drawRect(50, p.y, width - 60, p.y + 10, mPaint);
                iv_image_.setImageBitmap(mBitmap_);
            }
            // Shape 4: the full-length band takes its height from zhiang_y; zhiang_x is not used.
            if (shape == 4) {
                canvas.drawRect(50, p.y, width - 60, p.y + zhiang_y, mPaint);
                iv_image_.setImageBitmap(mBitmap_);
            }
            // Shape 5: one rectangle zhiang_x wide and zhiang_y high with its top-left corner at
            // p.
            if (shape == 5) {
                canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                iv_image_.setImageBitmap(mBitmap_);
            }
            // Shape 6: number rectangles of zhiang_x by zhiang_y, the k-th (counting from 0)
            // starting at p.x + k * (zhiang_x + next). With p.x 300, zhiang_x 20 and next 20 they
            // span 300-320, 340-360 and 380-400.
            if (shape == 6) {
                LogUtil.showLargeLog("我执行了");
                if (number == 1) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    iv_image_.setImageBitmap(mBitmap_);
                }
                if (number == 2) {
                    LogUtil.showLargeLog("QX=" + zhiang_x);
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    iv_image_.setImageBitmap(mBitmap_);
                }
                if (number == 3) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    iv_image_.setImageBitmap(mBitmap_);
                }
                if (number == 4) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y + zhiang_y, mPaint);
                    iv_image_.setImageBitmap(mBitmap_);
                }
                if (number == 5) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y + zhiang_y, mPaint);
                    iv_image_.setImageBitmap(mBitmap_);
                }
                if (number == 6) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next + next, p.y + zhiang_y, mPaint);
                    iv_image_.setImageBitmap(mBitmap_);
                }
                // A count outside 1 to 6 draws no rectangle and only shows the toast; the bitmap
                // without markers is still written and uploaded below.
                if (number < 1 || number > 6) {
                    toast("频度过高，请勾选整卷");
                }
            }
        }
        // 保存画布
        canvas.save();
        canvas.restore();
        // Fixed local path; an older file is deleted before writing. PNG is lossless, so the
        // quality argument 90 has no effect, and write failures are only printed.
        File file = new File("/sdcard/bxd/huy2.png");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap_.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // uploaded whether or not the local copy could be written (/sdcard/bxd need not exist)
        upDateImg(FileUtils.saveBitmapFile(mBitmap_),"1");
    }

    /**
     * Upper-surface counterpart of drawBitmap_ with the same parameters and layouts; it draws into
     * mBitmap, shows it in iv_image and writes huy1.png before uploading as type "0".
     */
    private void drawBitmap(int X, int y, int radius, int shape, int next, int number, int zhiang_x, int zhiang_y) {
        //画笔,创建图片层
        mBitmap = Bitmap.createBitmap(width, 350, Bitmap.Config.ARGB_8888);
        //创建画布Canvas
        Canvas canvas = new Canvas(mBitmap);
        //创建画笔对象
        mPaint = new Paint();
        if (p == null) {
            p = new Point();
        }

        // 将背景设置为白色
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, 350, paint);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // Same coordinate rule as the lower diagram: the 50 px margin is added to x and y is used
        // unchanged.
        p.x = X + 50;
        p.y = y;
        mPaint.setTextSize(30);
        canvas.drawText("尾部", width - 60, 40, mPaint);
        canvas.drawText("头部", 0, 40, mPaint);
        canvas.drawText("DS", 0, 80, mPaint);
        canvas.drawText("WS", 0, height - 30, mPaint);
        canvas.drawRect(50, 50, 50, 50, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        // The frame is inset by the padding of iv_image, the view that shows this bitmap.
        Rect r = new Rect(iv_image.getPaddingLeft() + 70, iv_image.getPaddingTop(), width - (iv_image.getPaddingLeft() + iv_image.getPaddingRight() + 80),
                height - (iv_image.getPaddingTop() + iv_image.getPaddingBottom() + 15));
        canvas.drawRect(r, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(50, height / 2, width - 60, height / 2, mPaint);
        if (p != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.RED);
            if (shape == 1) {
                drawHorizontalLine(canvas, 30);
                drawVerticalLine(canvas, 30);
                canvas.drawCircle(p.x, p.y, radius, mPaint);
                iv_image.setImageBitmap(mBitmap);
            }
            // Shape 2 repeats the circle at steps of next px; with number 2 and next 20 the
            // circles sit at p.x and p.x + 20.
            if (shape == 2) {
                switch (number) {
                    case 1:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        iv_image.setImageBitmap(mBitmap);
                        break;
                    case 2:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        iv_image.setImageBitmap(mBitmap);
                        break;
                    case 3:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        iv_image.setImageBitmap(mBitmap);
                        break;
                    case 4:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next, p.y, radius, mPaint);
                        iv_image.setImageBitmap(mBitmap);
                        break;
                    case 5:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next + next, p.y, radius, mPaint);
                        iv_image.setImageBitmap(mBitmap);
                        break;
                    case 6:
                        // 画水平方向的虚线
                        drawHorizontalLine(canvas, 30);
                        // 画垂直方向的虚线
                        drawVerticalLine(canvas, 30);
                        canvas.drawCircle(p.x, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next + next, p.y, radius, mPaint);
                        canvas.drawCircle(p.x + next + next + next + next + next, p.y, radius, mPaint);
                        iv_image.setImageBitmap(mBitmap);
                        break;
                }
            }
            // Shapes 3 and 4 ignore X and draw a band over the full strip length, 10 px high for
            // shape 3 and zhiang_y high for shape 4.
            if (shape == 3) {
                canvas.drawRect(50, p.y, width - 60, p.y + 10, mPaint);
                iv_image.setImageBitmap(mBitmap);
            }
            if (shape == 4) {
                canvas.drawRect(50, p.y, width - 60, p.y + zhiang_y, mPaint);
                iv_image.setImageBitmap(mBitmap);
            }
            if (shape == 5) {
                canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                iv_image.setImageBitmap(mBitmap);
            }
            // Shape 6 places number rectangles with a gap of next between neighbours; counts 1 to
            // 6 are unrolled case by case, and any other count only toasts.
            if (shape == 6) {
                if (number == 1) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    iv_image.setImageBitmap(mBitmap);
                }
                if (number == 2) {
                    LogUtil.showLargeLog("QX=" + zhiang_x);
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    iv_image.setImageBitmap(mBitmap);
                }
                if (number == 3) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    iv_image.setImageBitmap(mBitmap);
                }
                if (number == 4) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y + zhiang_y, mPaint);
                    iv_image.setImageBitmap(mBitmap);
                }
                if (number == 5) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y + zhiang_y, mPaint);
                    iv_image.setImageBitmap(mBitmap);
                }
                if (number == 6) {
                    canvas.drawRect(p.x, p.y, p.x + zhiang_x, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + next, p.y, p.x + zhiang_x + zhiang_x + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + next + next, p.y, p.x + zhiang_x + zhiang_x + zhiang_x + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next, p.y + zhiang_y, mPaint);
                    canvas.drawRect(p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next + next, p.y,
                            p.x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + zhiang_x + next + next + next + next + next, p.y + zhiang_y, mPaint);
                    iv_image.setImageBitmap(mBitmap);
                }
                if (number < 1 || number > 6) {
                    toast("频度过高，请勾选整卷");
                }
            }
        }
        // 保存画布
        canvas.save();
        canvas.restore();
        // huy1.png is replaced on every upper-surface draw.
        File file = new File("/sdcard/bxd/huy1.png");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            LogUtil.showLargeLog("huy1图片已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The upload sends the file returned by FileUtils.saveBitmapFile, not huy1.png, so it
        // goes out whether or not the local copy could be written (/sdcard/bxd need not exist);
        // the response fills ironImg.
        upDateImg(FileUtils.saveBitmapFile(mBitmap),"0");
    }

    /**
     * 功能：将Bitmap对象转换为字符串 参数：需要转换的bitmap对象 返回：转换出来的字符串
     **/
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Dashed horizontal guide through p.y: each pass draws a len-pixel dash at the current origin,
     * then shifts the canvas right by len + dashWidth. For width 1080 and len 30, i runs 0, 60,
     * ... 1080, so 19 dashes. save and restore undo the shifts so later drawing uses the original
     * origin; mPaint and p must be set by the caller.
     */
    public void drawHorizontalLine(Canvas c, int len) {
        // 保存画布状态
        c.save();
        float[] pts = new float[] { 0, 0, len, 0 };
        c.translate(0, p.y);
        for (float i = 0; i <= width; i += len + dashWidth) {
            c.drawLines(pts, mPaint);
            c.translate(len + dashWidth, 0);
        }
        // 恢复画布状态
        c.restore();
    }

    /**
     * Dashed vertical guide through p.x, stepping down by len + dashWidth up to the height less
     * iv_image's vertical padding; with no padding and len 30, i runs 0 to 300, giving 6 dashes.
     */
    public void drawVerticalLine(Canvas c, int len) {
        c.save();
        float[] pts = new float[] { 0, 0, 0, len };
        c.translate(p.x, 0);
        for (float i = 0; i <= (height - iv_image.getPaddingTop() - iv_image.getPaddingBottom()); i += len + dashWidth) {
            c.drawLines(pts, mPaint);
            c.translate(0, len + dashWidth);

        }
        c.restore();
    }


    /**
     * Reads the upper-surface inputs, converts them to diagram pixels and draws through
     * drawBitmap. An empty field leaves its value at 0, and 0 means not entered in the branch
     * table below, so a value that scales below 1 also counts as missing.
     */
    private void showOne() {
        int x = 0;
        int y = 0;
        int next = 0;
        int number = 0;
        int zhiang_xs = 0;
        int zhiang_ys = 0;
        String x_s = etX.getText().toString().trim();
        String y_s = etY.getText().toString().trim();
        String next_s = et_next.getText().toString().trim();
        String number_s = et_number.getText().toString().trim();
        String zhiang_x_s = zhiang_x.getText().toString().trim();
        String zhiang_y_s = zhiang_y.getText().toString().trim();

        if (!TextUtils.isEmpty(x_s)) {
            // Fields must hold numbers; parseDouble throws NumberFormatException on other text,
            // which the 画图 click handler catches. The fraction is dropped before scaling, so
            // "12.7" counts as 12.
            Double x_ = Double.parseDouble(x_s);
            Integer x__ = new Double(x_).intValue();
            // Fractional scale: 1200/480 is 2.5, so on a 480 px screen an entered 100 becomes
            // x = 250, and p.x = 300 after the 50 px margin. Screens wider than 1200 px scale
            // below 1. width must already hold the screen width from setViews.
            double sx = 1200.0/width;
            x = (int) (x__ * sx);
        }
        if (!TextUtils.isEmpty(y_s)) {
            // The edge distance is truncated, then scaled by 0.23: 1000 gives 230 px, and anything
            // below 5 gives 0.
            Double y_sd = Double.parseDouble(y_s);
            Integer y__ = new Double(y_sd).intValue();
            y = (int) (y__ * 0.23);
        }
        if (!TextUtils.isEmpty(next_s)) {
            Double next_d = Double.parseDouble(next_s);
            // The period is divided by 1000 and floored at 20 px: 5000 becomes 5 and then 20,
            // while 30000 becomes 30.
            next_d = next_d / 1000;
            if(next_d < 20){
                next = 20;
            }else {
                Integer nextd = new Double(next_d).intValue();
                next = nextd;
            }
        }
        if (!TextUtils.isEmpty(number_s)) {
            // The frequency is truncated, so "2.9" counts as 2; the draw methods lay out counts 1
            // to 6 only.
            Double number_d = Double.parseDouble(number_s);
            Integer numberd = new Double(number_d).intValue();
            number = numberd;
        }

        if (!TextUtils.isEmpty(zhiang_x_s)) {
            // Fault length follows the period rule: divided by 1000 and never below 20 px once
            // entered.
            Double zhiang_x_d = Double.parseDouble(zhiang_x_s);
            zhiang_x_d = zhiang_x_d / 1000;
            if(zhiang_x_d < 20){
                zhiang_xs = 20;
            }else {
                Integer zhiang_xd = new Double(zhiang_x_d).intValue();
                zhiang_xs = zhiang_xd;
            }

        }
        if (!TextUtils.isEmpty(zhiang_y_s )) {

            // Fault width is scaled by 0.23 without truncating first: "12.7" gives 2.921, so 2 px.
            zhiang_ys = (int)(0.23 * Double.valueOf(zhiang_y_s ));
        }

        // Branch table by entered values. A point alone gives shape 1. A point with period and
        // frequency gives 2. Whole coil with no fault size gives 3, and whole coil with a size
        // gives 4. A sized single fault gives 5 and a sized repeating fault gives 6. The
        // conditions are not exclusive: 2 and 4 can match together, while 1 is skipped when 5
        // matches. Every match rebuilds the bitmap from scratch and uploads it, so the last
        // matching branch decides what is shown.
        if (x!= 0&&y!= 0&&next == 0&&number == 0&&(cb_all.isChecked() || zhiang_xs == 0 || zhiang_ys == 0)) {
            // Shape 1 draws a single circle of radius 10 at the point.
            drawBitmap(x, y, 10, 1, 0, 0, 0, 0);
            LogUtil.showLargeLog("1");
        }

        if (x != 0&&y != 0&&next != 0&&number != 0) {
            drawBitmap(x, y, 10, 2, next, number, 0, 0);
            LogUtil.showLargeLog("2");

        }
        if (cb_all.isChecked() && y != 0 && zhiang_xs == 0 && zhiang_ys == 0) {
            // X 0 and radius 0 because the band spans the whole length and draws no circle.
            drawBitmap(0, y, 0, 3, 0, 0, 0, 0);
            LogUtil.showLargeLog("3");
        }

        if (cb_all.isChecked() && y != 0 && zhiang_xs != 0 && zhiang_ys != 0) {
            // Only zhiang_ys shapes the band in layout 4; zhiang_xs is passed but not used by it.
            drawBitmap(0, y, 0, 4, 0, 0, zhiang_xs, zhiang_ys);
            LogUtil.showLargeLog("4");
        }
        if (!cb_all.isChecked() && y != 0&& zhiang_xs != 0 && zhiang_ys != 0&&x != 0&&next == 0&&number == 0) {
            drawBitmap(x, y, 0, 5, 0, 0, zhiang_xs, zhiang_ys);
            LogUtil.showLargeLog("5");
        }
        if (!cb_all.isChecked() && y != 0 && zhiang_xs != 0 && zhiang_ys != 0 && x != 0&&next != 0&&number != 0) {

            drawBitmap(x, y, 0, 6, next, number, zhiang_xs, zhiang_ys);
            LogUtil.showLargeLog("6");
        }
    }

    /**
     * Lower-surface counterpart of showOne: reads the underscore-suffixed inputs and cb_all_,
     * applies the same conversions and branches, and draws through drawBitmap_, which uploads with
     * type "1".
     */
    private void showTwo() {
        int x = 0;
        int y = 0;
        int next = 0;
        int number = 0;
        int zhiang_xs = 0;
        int zhiang_ys = 0;
        String x_s = etX_.getText().toString().trim();
        String y_s = etY_.getText().toString().trim();
        String next_s = et_next_.getText().toString().trim();
        String number_s = et_number_.getText().toString().trim();
        String zhiang_x_s = zhiang_x_.getText().toString().trim();
        String zhiang_y_s = zhiang_y_.getText().toString().trim();

        if (!TextUtils.isEmpty(x_s)) {
            Double x_ = Double.parseDouble(x_s);
            Integer x__ = new Double(x_).intValue();
            // Same fractional scale as showOne.
            double sx = 1200.0/width;
            x = (int) (x__ * sx);
        }
        if (!TextUtils.isEmpty(y_s)) {
            Double y_sd = Double.parseDouble(y_s);
            Integer y__ = new Double(y_sd).intValue();
            // Edge distance times 0.23 after truncation, as in showOne.
            y = (int) (y__ * 0.23);
        }
        if (!TextUtils.isEmpty(next_s)) {
            Double next_d = Double.parseDouble(next_s);
            next_d = next_d / 1000;
            if(next_d < 20){
                next = 20;
            }else {
                Integer nextd = new Double(next_d).intValue();
                next = nextd;
            }
        }
        if (!TextUtils.isEmpty(number_s)) {
            Double number_d = Double.parseDouble(number_s);
            Integer numberd = new Double(number_d).intValue();
            number = numberd;
        }

        if (!TextUtils.isEmpty(zhiang_x_s)) {
            Double zhiang_x_d = Double.parseDouble(zhiang_x_s);
            zhiang_x_d = zhiang_x_d / 1000;
            if(zhiang_x_d < 20){
                zhiang_xs = 20;
            }else {
                Integer zhiang_xd = new Double(zhiang_x_d).intValue();
                zhiang_xs = zhiang_xd;
            }

        }
        if (!TextUtils.isEmpty(zhiang_y_s )) {

            zhiang_ys = (int)(0.23 * Double.valueOf(zhiang_y_s ));
        }

        // Branch order and conditions match showOne one for one.
        if (x!= 0&&y!= 0&&next == 0&&number == 0&&(cb_all_.isChecked() || zhiang_xs == 0 || zhiang_ys == 0)) {
            drawBitmap_(x, y, 10, 1, 0, 0, 0, 0);
        }

        if (x != 0&&y != 0&&next != 0&&number != 0) {
            drawBitmap_(x, y, 10, 2, next, number, 0, 0);

        }
        if (cb_all_.isChecked() && y != 0 && zhiang_xs == 0 && zhiang_ys == 0) {
            drawBitmap_(0, y, 0, 3, 0, 0, 0, 0);
        }

        if (cb_all_.isChecked() && y != 0 && zhiang_xs != 0 && zhiang_ys != 0) {
            drawBitmap_(0, y, 0, 4, 0, 0, zhiang_xs, zhiang_ys);
        }
        if (!cb_all_.isChecked() && y != 0&& zhiang_xs != 0 && zhiang_ys != 0&&x != 0&&next == 0&&number == 0) {
            drawBitmap_(x, y, 0, 5, 0, 0, zhiang_xs, zhiang_ys);
        }
        if (!cb_all_.isChecked() && y != 0 && zhiang_xs != 0 && zhiang_ys != 0 && x != 0&&next != 0&&number != 0) {
            drawBitmap_(x, y, 0, 6, next, number, zhiang_xs, zhiang_ys);
        }
    }

    //将图片上传至服务器

    /**
     * 缺陷录入图片上传（画图：大图上传，缩小图上传）
     *@param file
     * @param type        0：上序缺陷图，1：下序
     */
    private void upDateImg(final File file, final String type) {
        String filename = "file";
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action?token="
                + Utils.getToken()+"&type=file";
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 1000000 ms is about 17 minutes.
        client.setTimeout(1000000);
        RequestParams params = new RequestParams();
        // If the file cannot be opened the exception is printed and the request still goes out
        // without the file part.
        try {
            params.put(filename, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String s = new String(arg2);
                try {
                    s = URLDecoder.decode(s, "UTF-8");
                    LogUtil.showLargeLog("上传图片" + type + "=" + s);
                    Gson gson = new Gson();
                    CompalinImgeBean bean = gson.fromJson(s, CompalinImgeBean.class);
                    if (bean.getStatus().equals("500")) {
                        file.delete();
                        toast(bean.getMsg());
                        return;
                    }
                    switch (type) {
                        case "0":
                            ironImg = bean.getData().getImgUrl();
                            break;
                        case "1":
                            ironImg1 = bean.getData().getImgUrl();
                            break;
                    }
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // A failed request is only printed; the file stays on disk and the stored URL
                // keeps its old value.
                arg3.printStackTrace();
            }
        });
    }

    /**
     *
     * @param list_delete 删除缺陷图时需要传递的图片URL
     * @param img_type  图片类型：0：上表面图，1：下表面图，3：原板
     * @param img_pos 图片在原板列表中的位置
     */
    private void deleteImg(final List<String > list_delete, final String img_type, final int img_pos) {
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!deleteFromFastdfs.action?token="
                + Utils.getToken();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("imgUrl",list_delete);
        // The body is one form field, jsonData, holding an object whose imgUrl key is the URL
        // array.
        params.put("jsonData", new Gson().toJson(map));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String s = new String(arg2);
                try {
                    s = URLDecoder.decode(s, "UTF-8");
                    LogUtil.showLargeLog("删除图片=" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when status or msg is missing, and the catch below only
                    // prints it.
                    String status = jsonObject.getString("status");
                    String statusMsg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                        switch (img_type) {
                            case "0":
                                ironImg = "";
                                upDateImg(FileUtils.saveBitmapFile(mBitmap), "0");
                                break;
                            case "1":
                                ironImg1 = "";
                                upDateImg(FileUtils.saveBitmapFile(mBitmap_), "1");
                                break;
                            case "3":
                                // img_pos is the grid position captured at the long press.
                                // Deleting position 1 of [a, b, c] leaves [a, c], which the draft
                                // save then sends as listOridinal.
                                gridList.remove(img_pos);
                                index.saveDate("");
                                inputGridAdapter.setList(gridList);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                arg3.printStackTrace();

            }
        });
    }

    /**获取缺陷管理数据
     *
     */
    private void getData(){
        // The static lists are cleared before the request so entries from an earlier screen do not
        // mix with this pack's data.
        dialog.show();
        listMap.clear();
        gridList.clear();
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryPackInfo.action?token="
                + Utils.getToken()+"&packUuid="+packUuid;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                try {
                    // URLDecoder turns %XX sequences back into characters and '+' into spaces
                    // before the JSON parse.
                    s = URLDecoder.decode(s, "UTF-8");
                    LogUtil.showLargeLog("获取信息=" + s);
                    Gson gson = new Gson();
                    ComplainInPutDataBean bean = gson.fromJson(s, ComplainInPutDataBean.class);
                    // Only a "200" status fills the form; any other reply leaves the fields as
                    // they are and just closes the loading dialog.
                    if (bean.getStatus().equals("200")) {
                        //基本信息
                        ed_pattern.setText(bean.getData().getFaultDesc().getPattern());//型号
                        ed_faultLevel.setText(bean.getData().getFaultDesc().getFaultLevel());//缺陷程度
                        ed_otherDesc.setText(bean.getData().getFaultDesc().getOtherDesc());//其它
                        ed_back_number.setText(bean.getData().getFaultDesc().getBackWeight());
                        ed_car_name.setText(bean.getData().getFaultDesc().getViechleName());//牌号
                        ed_spare_name.setText(bean.getData().getFaultDesc().getPartName());//零件名称
                        ed_machiningCenter.setText(bean.getData().getFaultDesc().getMachiningCenter());//机加工中心
                        //上表面
                        etX.setText(bean.getData().getSteelStrip().getUpperSurfaceLength());
                        etX_.setText(bean.getData().getSteelStrip().getLowerSurfaceLength());
                        etY.setText(bean.getData().getSteelStrip().getUpperSurfaceToEdge());//到边
                        etY_.setText(bean.getData().getSteelStrip().getLowerSurfaceToEdge());//到边
                        et_next.setText(bean.getData().getSteelStrip().getUpperSurfacePeriod());//周期
                        et_next_.setText(bean.getData().getSteelStrip().getLowerSurfacePeriod());//周期
                        et_number.setText(bean.getData().getSteelStrip().getUpperSurfaceFrequentness());//频度
                        et_number_.setText(bean.getData().getSteelStrip().getLowerSurfaceFrequentness());//频度
                        if (bean.getData().getSteelStrip().getUpperSurfaceIfWhole().equals("1")) {
                            cb_all.setChecked(true);
                        }else {
                            cb_all.setChecked(false);
                        }
                        if (bean.getData().getSteelStrip().getLowerSurfaceIfWhole().equals("1")) {
                            cb_all_.setChecked(true);
                        }else {
                            cb_all_.setChecked(false);
                        }
                        zhiang_x.setText(bean.getData().getSteelStrip().getUpperSurfaceFaultLength());//最大x轴
                        zhiang_x_.setText(bean.getData().getSteelStrip().getLowerSurfaceFaultLength());//最大x轴
                        zhiang_y.setText(bean.getData().getSteelStrip().getUpperSurfaceFaultWidth());//最大y轴
                        zhiang_y_.setText(bean.getData().getSteelStrip().getLowerSurfaceFaultWidth());//最大y轴
                        // The stored image URLs are loaded here, but the redraw below uploads new
                        // images and replaces them once each upload reply arrives.
                        ironImg = bean.getData().getSteelStrip().getUpperSurfaceImg();
                        ironImg1 = bean.getData().getSteelStrip().getLowerSurfaceImg();
                        //获取图片重新画图
                        if (bean.getData().getSteelStrip().getUpperSurfaceLength().equals("")){
                            drawBitmap(0, 0, 0, 0, 0, 0, 0, 0);
                            iv_image.setImageBitmap(mBitmap);
                        }else {
                            showOne();
                        }
                        if (bean.getData().getSteelStrip().getLowerSurfaceLength().equals("")){
                            drawBitmap_(0, 0, 0, 0, 0, 0, 0, 0);
                            iv_image_.setImageBitmap(mBitmap_);
                        }else {
                            showTwo();
                        }

                        /*缺陷示意初始值*/
                        String shape = bean.getData().getOriginalPlate().getOriginalPlateDesc().getGraphType();
                        // Maps the stored graph type to the shape label and picture; "10" to "40"
                        // match the four choices of the shape dialog, and any other code leaves
                        // the current label.
                        switch (shape) {
                            case "10":
                                tv_shape.setText("矩形");
                                iv_shape.setBackgroundResource(R.drawable.image_fang);
                                break;
                            case "20":
                                tv_shape.setText("摆剪");
                                iv_shape.setBackgroundResource(R.drawable.trapezoid);
                                break;
                            case "30":
                                tv_shape.setText("落料件");
                                iv_shape.setBackgroundResource(R.drawable.polygon);
                                break;
                            case "40":
                                tv_shape.setText("激光拼焊-TWB");
                                iv_shape.setBackgroundResource(R.drawable.twb);
                                break;
                        }
                        //构件缺陷图片
                        if (bean.getData().getComponentFault().size() > 0) {
                            for (int i = 0; i < bean.getData().getComponentFault().size(); i++) {
                                List<Map<String, Object>> listMap1 = new ArrayList<Map<String, Object>>();
                                for (int i1 = 0; i1 < bean.getData().getComponentFault().get(i).size(); i1++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("componentImg1", bean.getData().getComponentFault().get(i).get(i1).getComponentImg1());
                                    map.put("componentImg2", bean.getData().getComponentFault().get(i).get(i1).getComponentImg2());
                                    map.put("componentDesc", bean.getData().getComponentFault().get(i).get(i1).getComponentDesc());
                                    listMap1.add(map);
                                }
                                listMap.add(listMap1);
                                LogUtil.showLargeLog("获取的冲压后图片=" + listMap.toString());
                            }
                            for (int i = 0; i < listMap.size() - 1; i++) {
                                for (int j = listMap.size() - 1; j > i; j--) {
                                    if (listMap.get(j).equals(listMap.get(i))) {
                                        listMap.remove(j);
                                    }
                                }
                            }
                            complainInputListViewAdapter.setList(listMap);
                            complainInputListViewAdapter.notifyDataSetChanged();
                        }
                        //原板示意数据显示
                        if (bean.getData().getOriginalPlate().getListOridinal().size() > 0) {
                            gridList.clear();
                            for (int k = 0; k < bean.getData().getOriginalPlate().getListOridinal().size(); k++) {
                                gridList.add(bean.getData().getOriginalPlate().getListOridinal().get(k));
                            }
                            inputGridAdapter.setList(gridList);
                        }
                        //炼钢热处理
                        ed_one.setText(bean.getData().getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc1());//轧辊
                        ed_two.setText(bean.getData().getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc2());//花纹
                        ed_three.setText(bean.getData().getOriginalPlate().getOriginalPlateDesc().getOriginalPlateDesc3());//其它
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // dismiss is called here and again after the try block, so the dialog closes
                    // on both paths.
                    dialog.dismiss();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * 规则形状点击dialog选择程度
     */
    private void showShapDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        inputAdapter = new ComplainDialogInputAdapter(this);
        lv_shape = (ListView) view.findViewById(R.id.lv_shape);
        lv_shape.setAdapter(inputAdapter);
        // setList must run after inputAdapter is created, since it hands the rebuilt list to that
        // adapter.
        setList();
        lv_shape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_shape.setText(list.get(position));
                switch (list.get(position)) {
                    case "矩形":
                        iv_shape.setBackgroundResource(R.drawable.image_fang);
                        tv_one.setText("厚度");
                        tv_two.setText("宽度");
                        tv_three.setText("长度");
                        graphType = "10";
                        break;
                    case "摆剪":
                        iv_shape.setBackgroundResource(R.drawable.trapezoid);
                        tv_one.setText("厚度");
                        tv_two.setText("宽度");
                        tv_three.setText("长(上+下)");
                        graphType = "20";
                        break;
                    case "落料件":
                        iv_shape.setBackgroundResource(R.drawable.polygon);
                        tv_one.setText("厚度");
                        tv_two.setText("宽度");
                        tv_three.setText("长(步距)");
                        graphType = "30";
                        break;
                    case "激光拼焊-TWB":
                        iv_shape.setBackgroundResource(R.drawable.twb);
                        tv_one.setText("厚度");
                        tv_two.setText("宽度");
                        tv_three.setText("长(步距)");
                        graphType = "40";
                        break;
                }
                alertDialog.dismiss();
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Needs faultLevelAdapter to exist; showFaultLevelDialog creates it just before calling this.
     */
    private void setFaultLevelList() {
        faultLevelList.clear();
        faultLevelList.add("一般");
        faultLevelList.add("严重");
        faultLevelList.add("非常严重");
        faultLevelAdapter.setList(faultLevelList);
    }

    /**
     * dialog显示缺陷程度
     */
    private void showFaultLevelDialog() {
        // Reuses the dialog_input layout and its lv_shape list for the fault levels; the chosen
        // level goes to ed_faultLevel, which commit checks before saving.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        faultLevelAdapter = new ComplainLevelAdapter(this);
        ListView lv_level = (ListView) view.findViewById(R.id.lv_shape);
        lv_level.setAdapter(faultLevelAdapter);
        setFaultLevelList();
        lv_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ed_faultLevel.setText(faultLevelList.get(position));
                alertDialog.dismiss();
            }
        });
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 规则形状设置差异化列表
     */
    private void setList() {
        list.clear();
        String name = tv_shape.getText().toString().trim();
        switch (name) {
            case "矩形":
                list.add("摆剪");
                list.add("落料件");
                list.add("激光拼焊-TWB");
                break;
            case "摆剪":
                list.add("矩形");
                list.add("落料件");
                list.add("激光拼焊-TWB");
                break;
            case "落料件":
                list.add("矩形");
                list.add("摆剪");
                list.add("激光拼焊-TWB");
                break;
            case "激光拼焊-TWB":
                list.add("矩形");
                list.add("摆剪");
                list.add("落料件");
                break;
        }
        inputAdapter.setList(list);
    }

    /**
     * 修改缺陷数据
     */
    public void saveDate(String confirm){
        // onStop can call this while the activity is finishing, so the loading dialog is shown and
        // dismissed only when it is not.
        if(!ComplainInputAc.this.isFinishing()){
            dialog.show();
        }
        inPutDate();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("packUuid",packUuid);
        map.put("componentFault",listMap);
        map.put("originalPlate",originalPlate);
        map.put("steelStrip",steelStrip);
        map.put("faultDesc",faultDesc);
        if (confirm.equals("1")){
            map.put("type","finish");
            map.put("confirmName", Utils.getMyName(context));
        }
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePackInfo.action?token="
                + Utils.getToken() + "&staffId=" + Utils.getUserId(context);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("jsonData", new Gson().toJson(map));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if(!ComplainInputAc.this.isFinishing()) {
                    dialog.dismiss();
                }
                String s = new String(arg2);
                try {
                    s = URLDecoder.decode(s, "UTF-8");
                    LogUtil.showLargeLog("保存信息=" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String statusMsg = jsonObject.getString("msg");
                    if (status.equals("200")) {
                            switch (confirm) {
                                case "1":
                                    Intent intent = new Intent(context, ComplainDetailAc.class);
                                    intent.putExtra("uuid", complaintUuid);
                                    startActivity(intent);
                                    finish();
                                    toast(statusMsg);
                                    break;
                            }
                    }else {
                        toast(statusMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // On network failure only the dialog closes; nothing is retried and the user gets
                // no message.
                arg3.printStackTrace();
                if(!ComplainInputAc.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 动态录入界面更新数据
     */
    private void inPutDate(){
        Map<String , Object> map1 = new HashMap<>();
        map1.put("graphType",graphType);
        map1.put("originalPlateDesc1",ed_one.getText().toString().trim());//轧辊
        map1.put("originalPlateDesc2",ed_two.getText().toString().trim());//花纹
        map1.put("originalPlateDesc3",ed_three.getText().toString().trim());//其它
        originalPlate.put("originalPlateDesc",map1);
        originalPlate.put("listOridinal",gridList);
        faultDesc.put("pattern",ed_pattern.getText().toString().trim());//型号
        faultDesc.put("faultLevel",ed_faultLevel.getText().toString().trim());//缺陷程度
        faultDesc.put("otherDesc",ed_otherDesc.getText().toString().trim());//其它
        faultDesc.put("backWeight",ed_back_number.getText().toString().trim());//退货量
        faultDesc.put("partName",ed_spare_name.getText().toString().trim());//零件名称
        faultDesc.put("viechleName",ed_car_name.getText().toString().trim());//车型(牌号)
        faultDesc.put("machiningCenter",ed_machiningCenter.getText().toString().trim());//机加工中心
        String type = "0";
        String type1 = "0";
        if (cb_all.isChecked()) { //上表面是否整卷
            type = "1";
        }
        if (cb_all_.isChecked()) { //下表面是否整卷
            type1 = "1";
        }
        steelStrip.put("upperSurfaceLength",etX.getText().toString().trim());//上长x
        steelStrip.put("upperSurfaceToEdge",etY.getText().toString().trim());//上到边y
        steelStrip.put("upperSurfacePeriod",et_next.getText().toString().trim());//上步距
        steelStrip.put("upperSurfaceFrequentness",et_number.getText().toString().trim());//上频度
        steelStrip.put("upperSurfaceIfWhole",type);//上是否整卷
        steelStrip.put("upperSurfaceFaultLength",zhiang_x.getText().toString().trim());//上最大长度
        steelStrip.put("upperSurfaceFaultWidth",zhiang_y.getText().toString().trim());//上最大宽度
        steelStrip.put("upperSurfaceImg",ironImg);//上表面图片
        steelStrip.put("lowerSurfaceLength",etX_.getText().toString().trim());//下长x
        steelStrip.put("lowerSurfaceToEdge",etY_.getText().toString().trim());//下到边y
        steelStrip.put("lowerSurfacePeriod",et_next_.getText().toString().trim());//下步距
        steelStrip.put("lowerSurfaceFrequentness",et_number_.getText().toString().trim());//下频度
        steelStrip.put("lowerSurfaceIfWhole",type1);//下是否整卷
        steelStrip.put("lowerSurfaceFaultLength",zhiang_x_.getText().toString().trim());//下最大长度
        steelStrip.put("lowerSurfaceFaultWidth",zhiang_y_.getText().toString().trim());//下最大宽度
        steelStrip.put("lowerSurfaceImg",ironImg1);//下表面图片
    }

    /**
     * Base-class hooks this screen leaves empty; its setup runs in findViews and setViews.
     */
    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getShowData() {

    }

    /**
     * Opens the photo picker at the bottom of the screen for this complaint; only type 2 reacts to
     * the chosen bitmap, passing it as the "image" extra to ComplainDrawGridAc with request code
     * 0, and other types ignore it.
     */
    private void setPhoto(final int type) {
        PhotoDialogShow mDialogShow = new PhotoDialogShow(this);
        mDialogShow.setAppFile("appFile");
        mDialogShow.setFileName("fileName");
        mDialogShow.setFilePath("filePath");
        mDialogShow.setTitleName("选择照片");
        mDialogShow.setUuid(complaintUuid);
        mDialogShow.setGravity(Gravity.BOTTOM);
        mDialogShow.setType(String.valueOf(type));
        mDialogShow.setPhotoPicCallBack(new PhotoDialogShow.PhotoPicCallBack() {

            @Override
            public void getBitmap(Bitmap bitmap) {
                Intent intent = new Intent();
                switch (type) {
                    case 2:
                        intent.setClass(context, ComplainDrawGridAc.class);
                        intent.putExtra("image", bitmap);
                        startActivityForResult(intent, 0);
                        break;
                }

            }
        });
        mDialogShow.show("1");
    }

}
