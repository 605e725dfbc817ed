package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The component faults entered for a pack, one row a component: the description of each of its
 * faults (maps with componentDesc, componentImg1, componentImg2).
 */
public class ComplainInputListViewAdapter extends ComplainTextAdapter<List<Map<String, Object>>> {

    public ComplainInputListViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(List<Map<String, Object>> item) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> fault : item) {
            Object desc = fault.get("componentDesc");
            if (desc != null && desc.toString().length() > 0) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(desc);
            }
        }
        return sb.toString();
    }
}
