/*
 * Shows factory replies as rows with check marks; tapping a row flips the reply's select flag and
 * updates its check mark, so the flags hold the user's choice.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.renrirex.commerceonline.complain.bean.ComplainReadyBean;

/**
 * The factory replies of a complaint; a tap on a row flips its select flag, which the screen reads
 * when the reply is sent.
 */
public class ComplainHuifuAdapter extends ComplainTextAdapter<ComplainReadyBean.DataBean.ListFactoryRepliesBean> {

    public ComplainHuifuAdapter(Context context) {
        super(context);
    }

    @Override
    protected int layout() {
        // The platform's multiple-choice row, whose text1 view is a CheckedTextView that bind()
        // casts to.
        return android.R.layout.simple_list_item_multiple_choice;
    }

    @Override
    protected String text(ComplainReadyBean.DataBean.ListFactoryRepliesBean item) {
        return line(item.getFileName(), item.getCreateTime());
    }

    @Override
    protected void bind(final View view, final int position) {
        final ComplainReadyBean.DataBean.ListFactoryRepliesBean item = list.get(position);
        ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(item.isSelect());
        // A new listener is set on each bind, so a recycled row toggles its current item and not
        // the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the check mark then redrawn from it, so the two
                // stay in step.
                item.setSelect(!item.isSelect());
                ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(item.isSelect());
            }
        });
    }
}
