/*
 * Sets up a new account's incoming and outgoing servers on fixed ports, checks them in the
 * background and, on success, saves the account and registers it with the system account manager.
 * Control runs from setUpIncome to DuplicateCheckTask, which looks for a duplicate, checks the
 * incoming server and sets the outgoing one; onPostExecute then either shows a toast or calls
 * onDone. onDone commits the account off the UI thread and hands it to MailService, whose callback
 * runs optionsComplete, which starts the security screen or saveAccountAndFinish. Every step reads
 * and changes the account held in SetupData, and setUpIncome must run first because it sets
 * mContext.
 */
package com.velnevik.email.activity.setup;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.utility.Utility;
import com.velnevik.email.Email;
import com.velnevik.email.R;
import com.velnevik.email.activity.LogUtil;
import com.velnevik.email.service.MailService;
import com.seldarex.sdk.mail.HttpMail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 *账户自动设置,根据服务器是否能连接设置
 *
 */
public class AutoSetUp {
	/**
	 * Set by setUpIncome and used for every later toast, dialog, database commit and finish.
	 */
	private SelectMailServerActivity mContext;
    public void  setUpIncome ( SelectMailServerActivity context,String protocol , String server){
    	mContext=context;
    	Account  account=SetupData.getAccount();
    	HostAuth recvAuth = account.getOrCreateHostAuthRecv(context);
    	// Any protocol other than imap, pop3 included, gets port 995.
    	if(protocol.equalsIgnoreCase("imap")){
    		recvAuth.setConnection(protocol,server,993,1);
    	}else{
    		recvAuth.setConnection(protocol,server,995,1);
    	}
        recvAuth.mDomain=null;
        
        // The check runs off the UI thread, and its result arrives later in onPostExecute.
        startDuplicateTaskCheck(account); 	
    }
    
    /**
     * Opens a session for the incoming server; for pop3 it also sends the user and pass commands
     * and needs each first reply line to start with "+OK". Other protocols only need connect to
     * return without throwing. Any exception, including a null reply line, gives false.
     */
    private boolean checkIncome(Account mAccount) {
    	InputStream in = null ;
    	 try {
    		 LogUtil.showLog("验证收件设置");
    		 HostAuth recvAuth = mAccount.getOrCreateHostAuthRecv(mContext);
    		 String session_id =HttpMail.connect(recvAuth.mAddress, recvAuth.mProtocol);
    		 LogUtil.showLog("验证收件设置session_id:"+session_id);
    		 if(recvAuth.mProtocol.equalsIgnoreCase("pop3")){
    			 String cmd = "user "+mAccount.mEmailAddress+"\r\n";
    			 in = HttpMail.send(session_id, 1, cmd);
    			 BufferedReader reader=new BufferedReader(new InputStreamReader(in));
            	 String line=reader.readLine();
            	 // Closing the reader also closes the first stream, so the finally block only has
            	 // to close the last one.
            	 reader.close();
            	 LogUtil.showLog("验证收件设置user:"+line);
            	 // The reply must start with "+OK". Any descriptive text after it is accepted.
            	 if (!line.startsWith("+OK")) {
            		return false;
     			}
            	 cmd = "pass "+recvAuth.mPassword+"\r\n";
            	 in = HttpMail.send(session_id, 1, cmd);
            	 reader=new BufferedReader(new InputStreamReader(in));
            	 line=reader.readLine();
            	 reader.close();  
            	 LogUtil.showLog("验证收件设置pass:"+line);
            	 if (!line.startsWith("+OK")) {
            		return false;
     			}
    		 }
		} catch (Exception e) {
			e.printStackTrace();	
			return false;
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}
		}
    	 return true;
	}
    
    /**
     * Always returns true; it only fills in the outgoing settings and makes no connection.
     */
    private boolean checkOutgoing() {
    	setUpOutgoing();
    	return true;
	}
    
    private void startDuplicateTaskCheck(Account account) {
    	final DuplicateCheckTask checker =
    			new DuplicateCheckTask(account);
    	checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * 设置发件服务器账号
     * 
     */
    private  void   setUpOutgoing(){
        Account account = SetupData.getAccount();
        // The outgoing server reuses the incoming host address, so with imap on a given host, smtp
        // goes to that same host on port 465.
        HostAuth hostAuthCom = account.getOrCreateHostAuthRecv(mContext);
        
         // Set outgoing host auth
         HostAuth hostAuthSend = account.getOrCreateHostAuthSend(mContext);
         hostAuthSend.setConnection("smtp", hostAuthCom.mAddress,465, 1);
         hostAuthSend.mDomain=null;
        
    }
    
    /**
     * Runs on the UI thread after the system account has been added.
     */
    private void optionsComplete() {
        // If we've got extra configuration work to do, start it now
        // Otherwise, just finish
        AccountAuthenticatorResponse response = SetupData.getAccountAuthenticatorResponse();
        if (response != null) {
            response.onResult(null);
            SetupData.setAccountAuthenticatorResponse(null);
        }

        Account account = SetupData.getAccount();

        // Clearing this flag ensures that the account manager is updated
        account.mFlags &= ~Account.FLAGS_INCOMPLETE;
        AccountSettingsUtils.commitSettings(mContext, account);

        if ((account.mFlags & Account.FLAGS_SECURITY_HOLD) != 0) {
            Intent intent = AccountSecurity.actionUpdateSecurityIntent(mContext,
                    account.mId, false);
            // The security screen's result comes back to the activity with request code 1, and
            // this method stops without finishing the setup.
            mContext.startActivityForResult(intent, 1);//监听
            return;
        }

        saveAccountAndFinish(mContext);
    }
    
    /**
     * Clear the security hold flag, commit the account settings to the DB, enable the
     * services and open the account names screen.
     */
    public void saveAccountAndFinish(final SelectMailServerActivity context) {
        // Runs off the UI thread, so the database commit and service start do not block it; the
        // activity is finished from that thread after the names screen is started.
        Utility.runAsync(new Runnable() {
            @Override
            public void run() {
                final Account account = SetupData.getAccount();
                account.mFlags &= ~Account.FLAGS_SECURITY_HOLD;
                AccountSettingsUtils.commitSettings(context, account);
                Email.setServicesEnabledSync(context);
                AccountSetupNames.actionSetNames(context);
                context.finish();
            }
        });
    }
    
    /**
     * Returns a code for onPostExecute: 0 for a duplicate account, 1 for a failed incoming check,
     * 2 for a failed outgoing check and 3 for success.
     */
    private class DuplicateCheckTask extends AsyncTask<Void,Void,Integer>{

        
        private final long mAccountId;
        private final String mCheckHost;
        private final String mCheckLogin;
        
        private  final Account  mAccount;
        
        public DuplicateCheckTask( Account mAccount){
            super();
            this.mAccountId =  mAccount.mId;
            // Host and login are read when the task is built, after setUpIncome has set the
            // receive address.
            this.mCheckHost =  mAccount.getOrCreateHostAuthRecv(AutoSetUp.this.mContext) .mAddress;
            this.mCheckLogin =  mAccount.mEmailAddress;
            this.mAccount=mAccount;
        }
        
		@Override
		protected Integer doInBackground(Void... params) {
			//根据邮箱地址检测服务器是否存在
			 Account existingAccount = Utility.findExistingAccount(mContext,
	                   mAccountId, mCheckHost, mCheckLogin);
			  if (existingAccount!= null) {
				// 账号已经存在
	             return 0;
	         }
			//验证收件
			 if (!checkIncome(mAccount)) {
				 return 1;
			}
			//验证发件
			 if (!checkOutgoing()) {
				 return 2;
			}
			return 3;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Codes 1 and 2 show the same message, and only code 3 moves setup on.
			switch (result) {
			case 0:
				Toast.makeText(mContext,"账号已经存在",Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(mContext,"账号或者密码不正确",Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext,"账号或者密码不正确",Toast.LENGTH_SHORT).show();
				break;
			case 3:
				onDone();
				break;
			}
			
		}
    }
	
	/**
     * Do the work of saving the settings into the account and committing it to the database.
     * To avoid changing the thread priority for database work kicked off from the UI thread,
     * we execute this code on a new thread.
     */
    private void onDone() {
        // Returns early once the account has a database row, so a second success cannot save it
        // twice.
        final Account account = SetupData.getAccount();
        if (account.isSaved()) {
            // Account is already saved.
            return;
        }
        account.setDisplayName(account.getEmailAddress());
        // Clears and then sets both flags, so both end up on whatever they were before.
        account.setFlags(
                (account.getFlags() & ~(Account.FLAGS_NOTIFY_NEW_MAIL |
                        Account.FLAGS_BACKGROUND_ATTACHMENTS)) |
                Account.FLAGS_NOTIFY_NEW_MAIL | Account.FLAGS_BACKGROUND_ATTACHMENTS);
        account.setSyncInterval(15);
        account.setDefaultAccount(true);

        if (account.mHostAuthRecv == null) {
            throw new IllegalStateException("in AccountSetupOptions with null mHostAuthRecv");
        }
     // Finish setting up the account, and commit it to the database
        account.mFlags |= Account.FLAGS_INCOMPLETE;
        Utility.runAsync(new Runnable() {
            @Override
            public void run() {
                AccountSettingsUtils.commitSettings(mContext, account);
                // Runs after commitSettings so that mId holds the id of the row that was just
                // written.
                AccountUtil.saveAccountId(mContext, account.mId+"");
                MailService.setupAccountManagerAccount(mContext, account,
                        true, false, false, mAccountManagerCallback);
            }
        });
    }
    
	/**
	 * Success hands control back to the UI thread for optionsComplete; each of the three caught
	 * failures is logged and then shows the error dialog.
	 */
	AccountManagerCallback<Bundle> mAccountManagerCallback =
        new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    Bundle bundle = future.getResult();
                    // Calling keySet on the result throws if getResult returned null, and no catch
                    // block here handles that.
                    bundle.keySet();
                   
                    mContext.runOnUiThread(new Runnable (){

						@Override
						public void run() {
							optionsComplete();
						}});
                    return;
                } catch (OperationCanceledException e) {
                    Log.d("Email", "addAccount was canceled");
                } catch (IOException e) {
                    Log.d("Email", "addAccount failed: " + e);
                } catch (AuthenticatorException e) {
                    Log.d("Email", "addAccount failed: " + e);
                }
                showErrorDialog(R.string.account_setup_failed_dlg_auth_message,
                        R.string.system_account_create_failed);
            }
        };
	
	/**
	 * Builds the dialog on the UI thread because the account manager callback may run on another
	 * thread; its button finishes the activity.
	 */
	private void showErrorDialog(final int msgResId, final Object ... args) {
		mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		new AlertDialog.Builder(mContext)
        		.setIconAttribute(android.R.attr.alertDialogIcon)
        		.setTitle(mContext.getString(R.string.account_setup_failed_dlg_title))
        		.setMessage(mContext.getString(msgResId, args))
        		.setCancelable(true)
        		.setPositiveButton(
        				mContext.getString(R.string.account_setup_failed_dlg_edit_details_action), 
        				new DialogInterface.OnClickListener() {
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
        						mContext.finish();
        					}
        				})
        				.show();
            }
        });
    }
}
