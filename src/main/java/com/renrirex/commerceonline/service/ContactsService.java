/*
 * Runs in the background and, each time it is started, schedules three repeating jobs that refresh
 * organization data, a contacts directory and colleague lists from the network. onCreate builds
 * the two data managers, checks the local database and loads system config. onStartCommand then
 * stores the service as the shared context in Utils and schedules the jobs on three process-wide
 * singleton timers, with a first delay that depends on whether data is already stored. onDestroy
 * cancels and clears the timers so the next start gets fresh ones.
 */
package com.renrirex.commerceonline.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.contacts.dataMgr.ContactsDataMgr_Service;
import com.renrirex.commerceonline.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.dbService.DBService;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

public class ContactsService extends Service{
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it works only as a started service.
		return null;
	}
	OrganizationDataMgr dataMgr;
	ContactsDataMgr_Service contactsDataMgr;
    private static final String TAG = "ContactsService";

    @Override
    public void onCreate() {
        super.onCreate();
        dataMgr=new OrganizationDataMgr(this);
        contactsDataMgr=new ContactsDataMgr_Service(this);
        // Runs once per service instance, before any onStartCommand schedules tasks that use the
        // managers.
        DBService.checkTmsDB(this);
        ConstantData.loadSysConfig(this);
    }

    @Override
    public void onDestroy() {
        // A cancelled Timer can never be scheduled again, so the static field is also nulled;
        // getInstance then builds a new timer on the next start instead of returning the dead one.
        if(OrganizationTimer.organizationTimer!=null){
            OrganizationTimer.organizationTimer.cancel();
            OrganizationTimer.organizationTimer=null;
        }
        if(ContactsTimer.contactsTimer!=null){
            ContactsTimer.contactsTimer.cancel();
            ContactsTimer.contactsTimer=null;
        }
        if(ColleaguesTimer.colleaguesTimer!=null){
            ColleaguesTimer.colleaguesTimer.cancel();
            ColleaguesTimer.colleaguesTimer=null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored in a static field of Utils on every start command, before the timers are
        // scheduled.
        Utils.context=ContactsService.this;
        startOrganizationTimer();
        startContactsTimer();
        startColleaguesTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    public void startOrganizationTimer(){
    	// Whether organization data is already stored decides between the slow twelve-hour
    	// schedule and the fast retry schedule below.
    	boolean result=dataMgr.isRecordExit();
    	if(result){
    		Log.v(TAG,"已有数据，计时器12小时后触发");
    		ContactsService.OrganizationTimer timer=ContactsService.OrganizationTimer.getInstance();
            // Delay and period are both 1000*60*60*12 = 43,200,000 ms, twelve hours. The task runs
            // on the timer's own thread and skips the query when checkNetWork reports no network.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if(BaseTools.checkNetWork(ContactsService.this)){
                            dataMgr.queryDataPackageInfo();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            },1000*60*60*12,1000*60*60*12);
    	}
    	else{
    		Log.v(TAG,"数据不存在，计时器1秒后触发,之后每隔10分钟访问网络下载数据");
    		ContactsService.OrganizationTimer timer=ContactsService.OrganizationTimer.getInstance();
            // First run after 1000 ms, then every 1000*60*10 = 600,000 ms, ten minutes, until the
            // service is destroyed.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if(BaseTools.checkNetWork(ContactsService.this)){
                            dataMgr.queryDataPackageInfo();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            },1000,1000*60*10);
    	}
    }
    public void startContactsTimer(){
    	// False means the directory download has not completed, which picks the earlier first run.
    	boolean result= Utils.getContactsDownLoadCompleteFlag();
    	if(!result){
    		Log.v(TAG,"宝钢名录数据不存在，计时器10分钟后触发");
    		ContactsService.ContactsTimer timer=ContactsService.ContactsTimer.getInstance();
            // First run after 600,000 ms (ten minutes), then every 43,200,000 ms (twelve hours).
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                		// Queries only when a non-empty user id is stored and the device is on
                		// Wi-Fi. Unlike the organization task, any other network is not enough.
                		if(!"".equals(Utils.getUserId(ContactsService.this))
                				&&BaseTools.isWifiNet(ContactsService.this)){
                    			contactsDataMgr.queryDataPackageInfo();
                		}
                }
            },1000*60*10,1000*60*60*12);
    	}
    	else{
    		Log.v(TAG,"宝钢名录数据存在，计时器12小时后触发");
    		ContactsService.ContactsTimer timer=ContactsService.ContactsTimer.getInstance();
            // With the directory already downloaded, both the first delay and the period are
            // twelve hours.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                		if(!"".equals(Utils.getUserId(ContactsService.this))
                				&&BaseTools.isWifiNet(ContactsService.this)){
            				contactsDataMgr.queryDataPackageInfo();
                		}
                }
            },1000*60*60*12,1000*60*60*12);
    	}
    }
    public void startColleaguesTimer(){
		Log.v(TAG,"同事通讯录计时器12小时后触发");
		ContactsService.ColleaguesTimer timer=ContactsService.ColleaguesTimer.getInstance();
        // Always waits twelve hours first, whatever data is stored, and uses the same user id and
        // Wi-Fi checks as the contacts task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            		if(!"".equals(Utils.getUserId(ContactsService.this))
            				&&BaseTools.isWifiNet(ContactsService.this)){
            			contactsDataMgr.queryColleagues();
            		}
            }
        },1000*60*60*12,1000*60*60*12);
    }	
	/**
	 * Lazily created Timer held in a public static field, so it outlives any one service instance;
	 * onDestroy cancels it and sets the field to null.
	 */
	public static class OrganizationTimer extends Timer {
	    private OrganizationTimer(){}
	    public static OrganizationTimer organizationTimer;
	    public static OrganizationTimer getInstance(){
	        if(organizationTimer==null){
	            organizationTimer=new OrganizationTimer();
	        }
	        return organizationTimer;
	    }
	}
    public static class ContactsTimer extends Timer {
        private ContactsTimer(){}
        public static ContactsTimer contactsTimer;
        public static ContactsTimer getInstance(){
            if(contactsTimer==null){
                contactsTimer=new ContactsTimer();
            }
            return contactsTimer;
        }
    }
    public static class ColleaguesTimer extends Timer {
        private ColleaguesTimer(){}
        public static ColleaguesTimer colleaguesTimer;
        public static ColleaguesTimer getInstance(){
            if(colleaguesTimer==null){
                colleaguesTimer=new ColleaguesTimer();
            }
            return colleaguesTimer;
        }
    }
}
