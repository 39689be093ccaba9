/*
 * Hosts one account-trashing fragment in qg_main_content and closes itself when the presenter
 * reports a result. On success or failure, the matching callback dismisses the loading indicator,
 * shows a toast and finishes the activity. Only on success does it first tell SessionManager that
 * the account was trashed. One TrashAccountFragment instance is cached and shared by onCreate and
 * a fragment factory. The factory is registered before super.onCreate, so a fragment restored
 * after recreation is that same instance with its finish callback.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SessionManager;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.torrora.android.sdk.account.ToastUtils;
import com.torrora.android.sdk.account.TrashAccountFragment;
import com.torrora.android.sdk.account.TrashAccountPresenter;

public class TrashAccountActivity extends MvpBaseActivity<TrashAccountPresenter> implements TrashAccountPresenter.TrashAccountView{

    public String TAG = "GSTrashAccountActivity";
    private Fragment currentFragment;
    /**
     * Built lazily by getFinishFragment and then reused, so every path sees one instance.
     */
    private Fragment finishFragment;

    /**
     * Launches with no extras, because the activity reads nothing from its intent.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,TrashAccountActivity.class));
    }

    // Hides the current fragment and shows the given one, adding it first if needed
    private void showFragment(Fragment fragment){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Switching from a different fragment hides the old one before adding or showing the new
        // one. Passing the current fragment again does nothing.
        if(currentFragment != null && currentFragment != fragment){
            if(!fragment.isAdded()){
                transaction.hide(currentFragment).add(R.id.qg_main_content,fragment).commit();
            }else{
                transaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }else if(currentFragment == null){
            currentFragment = fragment;
            if(!fragment.isAdded()){
                transaction.add(R.id.qg_main_content,fragment).commit();
            }else{
                transaction.show(fragment).commit();
            }
        }
    }

    /**
     * The fragment gets this::finish as its callback, so the fragment can close the activity.
     */
    private Fragment getFinishFragment(){
        if(finishFragment == null){
            finishFragment = new TrashAccountFragment(this::finish);
        }
        return finishFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored fragment is built through the same getter so it gets its listener back.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (className.equals(TrashAccountFragment.class.getName())) {
                    return getFinishFragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
        // The factory has to be set before this call, because super.onCreate restores saved
        // fragments through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);

        // After recreation the restored instance is already added, so showFragment shows it rather
        // than adding a second copy.
        showFragment(getFinishFragment());
    }

    @Override
    protected TrashAccountPresenter createPresenter() {
        return new TrashAccountPresenter(this);
    }

    @Override
    public void onTrashSuccess() {
        dismissLoading();
        ToastUtils.INSTANCE.showToast(this,this.getString(R.string.hw_account_trash_success_content_1));
        // The session is updated before finish, so it already reflects the trashed account when
        // the activity closes.
        SessionManager.getInstance().onAccountTrashed(this);
        finish();
    }

    @Override
    public void onTrashFailed(int errorCode, String errorMsg) {
        // A failure also closes the activity and shows the presenter's message as a toast.
        dismissLoading();
        ToastUtils.INSTANCE.showToast(this,errorMsg);
        finish();
    }
}
