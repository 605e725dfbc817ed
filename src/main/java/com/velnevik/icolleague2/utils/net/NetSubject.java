/*
 * Process-wide singleton holding Views that act as network-state indicators. addObserver registers
 * a view once and makes a tap on it open the system settings screen. notifyObservers hides every
 * registered view when given true and shows them when given false. Views stay referenced until
 * removeObserver is called.
 */
package com.velnevik.icolleague2.utils.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.util.Iterator;
import java.util.Vector;

public class NetSubject {

    private static NetSubject instance = null;
    /**
     * Vector locks each add, remove and contains, but the iteration in notifyObservers is
     * unlocked. A change during it throws, and that catch swallows it.
     */
    private Vector<View> viewVector = null;


    private NetSubject(){
        viewVector = new Vector<View>();
    }

    public static synchronized NetSubject getInstance(){
        if(instance == null){
            instance = new NetSubject();
        }
        return instance;
    }

    public void addObserver(View view){
        // A view already present is skipped, so its listener isn't set again. The listener
        // replaces any click listener the view had.
        if(!viewVector.contains(view)){
            viewVector.add(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    showNetworkSetting(context);
                }
            });
        }
    }

    public void removeObserver(View view){
        if(viewVector.contains(view)){
            viewVector.remove(view);
        }
    }

    public void notifyObservers(boolean visible){
        View view;
        try{
            for(Iterator<View> itr=viewVector.iterator();itr.hasNext();){
                view=(View) itr.next();
                if(view != null){
                    if(visible){
                        // true hides the view with GONE, so it takes no layout space; false shows
                        // it with VISIBLE.
                        view.setVisibility(View.GONE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void showNetworkSetting(Context context){
        Intent mIntent;
        // GINGERBREAD_MR1 is API level 10, so API 11 and above take the first branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            //3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
            mIntent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

}
