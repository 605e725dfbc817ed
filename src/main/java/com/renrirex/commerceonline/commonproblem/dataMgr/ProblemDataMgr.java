/*
 * Builds the list of common questions from two resource string arrays, pairing each question with
 * the answer at the same index. A single shared instance holds the application context so that it
 * can read the resources at any time; the list is rebuilt on each call.
 */
package com.renrirex.commerceonline.commonproblem.dataMgr;

import android.content.Context;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.commonproblem.entity.CommProblemData;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The common questions and answers, from the app's string arrays (questions and answers at the
 * same index).
 */
public class ProblemDataMgr extends BaseViewDataMgr {

    /**
     * The shared instance, created on the first getInstance call.
     */
    private static ProblemDataMgr self;

    private ProblemDataMgr(Context context) {
        this.context = context;
    }

    public static ProblemDataMgr getInstance(Context context) {
        if (self == null) {
            // The application context is kept when there is one, so the shared instance does not
            // hold on to an activity; the context passed on the first call is the one kept.
            self = new ProblemDataMgr(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return self;
    }

    @Override
    public void reSetParentAct(BaseActivity parentAct) {
    }

    public List<CommProblemData> getProblemList() {
        // The arrays are read again on every call, and a new list is returned each time.
        String[] names = context.getResources().getStringArray(R.array.common_problem_names);
        String[] contents = context.getResources().getStringArray(R.array.common_problem_contents);
        List<CommProblemData> list = new ArrayList<>();
        // The questions array sets the row count, so any extra answers are ignored.
        for (int i = 0; i < names.length; i++) {
            CommProblemData data = new CommProblemData();
            data.setPro_name(names[i]);
            // When there are fewer answers than questions, the remaining questions get an empty
            // answer.
            data.setPro_content(i < contents.length ? contents[i] : "");
            list.add(data);
        }
        return list;
    }
}
