/*
 * Hosts the login, register and password-recovery fragments in one container and routes the user
 * onward once login completes. Screen changes arrive through the CallBack methods, which swap
 * fragments in R.id.rel and push each swap onto the back stack so finishBack can pop it. A
 * successful login hands a LoginBean.UserInfo to finishBack(Object), which stores the new-register
 * flag and the account state, starts the login-points update and then picks the next activity in
 * showPage. The fragment manager is shared state set in initView or login and reused by the other
 * navigation methods.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.LoginBean;
import com.sohu.focus.houseconsultant.model.ScoreMode;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.LoginFragment;
import com.sohu.focus.houseconsultant.ui.fragment.LoginRegisterFragment;
import com.sohu.focus.houseconsultant.ui.fragment.PassSearchFragment;
import com.sohu.focus.houseconsultant.ui.fragment.RegisterFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.ui.wrapperclasses.IntegralManage;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.CustomToast;

public class LoginRegisterActivity extends BaseActivity implements CallBack {

	/**
	 * Set in initView or lazily in login; register, serachPass and both finishBack methods use it
	 * without a null check, so one of those two must run first.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Holds the last user info passed to finishBack(Object), cast from the fragment's result
	 * object.
	 */
	private LoginBean.UserInfo mUserInfo;
	private boolean isfromMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lr_main);
		initView();
	}

	private void initView() {
		// When the extra is true, the chooser fragment is skipped and the login fragment is shown
		// at once; otherwise LoginRegisterFragment goes into the container with no back-stack
		// entry, so back from it leaves the activity.
		isfromMine = getIntent().getBooleanExtra("isfromMine", false);
		if(isfromMine) {
			login();
		} else {
			mFragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.add(R.id.rel, LoginRegisterFragment.getInstance());
			ft.commit();
		}
	}

	/**
	 * Only the R.id.client view reacts; any other id falls through the switch and does nothing.
	 */
	public void myClient(View v) {
		switch (v.getId()) {
		case R.id.client:
			VdsAgent.showToast(Toast.makeText(LoginRegisterActivity.this,
					R.string.client, Toast.LENGTH_SHORT));
			break;
		}
	}

	@Override
	public void login() {
		// Needed because the isfromMine path in initView calls login before any manager has been
		// fetched.
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		FragmentTransaction ftRegister = mFragmentManager.beginTransaction();
		ftRegister.setCustomAnimations(R.anim.slide_in_right, R.anim.wave_scale_out, R.anim.wave_scale_in, R.anim.slide_out_right);
		ftRegister.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ftRegister.replace(R.id.rel, LoginFragment.getInstance(false));
		// The back-stack entry lets finishBack pop this fragment and restore the previous one with
		// the reverse animations.
		ftRegister.addToBackStack(null);
		ftRegister.commit();
	}

	@Override
	public void register() {
		FragmentTransaction ftRegister = mFragmentManager.beginTransaction();
		ftRegister.setCustomAnimations(R.anim.slide_in_right, R.anim.wave_scale_out, R.anim.wave_scale_in, R.anim.slide_out_right);
		ftRegister.replace(R.id.rel, RegisterFragment.getInstance());
		ftRegister.addToBackStack(null);
		ftRegister.commit();
		VdsAgent.showToast(Toast.makeText(LoginRegisterActivity.this,
				R.string.register, Toast.LENGTH_SHORT));
	}

	@Override
	public void showCustomers() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("code", 1);
		startActivity(intent);
		// finish removes this screen, so back from MainActivity does not return to login.
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}

	@Override
	public void serachPass() {
		FragmentTransaction ftRegister = mFragmentManager.beginTransaction();
		ftRegister.setCustomAnimations(R.anim.slide_in_right, R.anim.wave_scale_out, R.anim.wave_scale_in, R.anim.slide_out_right);
		ftRegister.replace(R.id.rel, PassSearchFragment.getInstance());
		ftRegister.addToBackStack(null);
		ftRegister.commit();
		VdsAgent.showToast(Toast.makeText(LoginRegisterActivity.this,
				"找回密码", Toast.LENGTH_SHORT));
	}

	@Override
	public void finishBack() {
		mFragmentManager.popBackStack();
		overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}

	@Override
	public void finishBack(Object obj) {
		// A null result does nothing, leaving the login fragment on screen.
		if (obj != null) {
			mUserInfo = (LoginBean.UserInfo) obj;
			mFragmentManager.popBackStack();
			PreferenceManager.getInstance(this).saveUserData(
					"user_login_isnewregister", mUserInfo.isNewRegister());
			// The authenticated flag is stored through setUserDisabled and read back by showPage
			// through isUserDisable, so the two must stay paired.
			AccountManger.getInstance().setUserDisabled(mUserInfo.isAuthenticated());
			updateIntegra(String.valueOf(mUserInfo.getUid()),
					mUserInfo.getGroupId());
			showPage(mUserInfo.isNewRegister());
		}

	}

	/**
	 * Repeats the routing of showPage but with isNewRegister fixed at true, so the first branch is
	 * always taken and MUserInforActivity is opened with isFromLogin.
	 */
	private void test3() {
		boolean isNewRegister = true;
		boolean isAuthenticated = AccountManger.getInstance().isUserDisable();
		boolean ispostData = PreferenceManager.getInstance().getUserBoolData(
				"user_post_info", false);
		Intent intentMine = null;
		if (isNewRegister) {
			// 进入完善信息页面
			intentMine = new Intent(this, MUserInforActivity.class);
			intentMine.putExtra("isFromLogin", true);
		} else {
			if (isAuthenticated) {
				intentMine = new Intent(this, MainActivity.class);
				intentMine.putExtra("code", 3);
			} else {
				if (!isAuthenticated && !ispostData) {
					intentMine = new Intent(this, MUserInforActivity.class);
					intentMine.putExtra("isFromLogin", true);
				} else {
					intentMine = new Intent(this, MainActivity.class);
					intentMine.putExtra("code", 3);
				}
			}
		}

		overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
		finish();
		startActivity(intentMine);
	}

	/**
	 * On success the returned group id is saved under user_groupid, which MIntegralActivity later
	 * reads as its group parameter; a non-zero day count is shown as a toast, e.g. 3 shows "3".
	 * Failure is only logged.
	 */
	private void updateIntegra(String uid, long groupId) {
		IntegralManage integralManage = new IntegralManage(this);
		integralManage.updateIntegralLogin(String.valueOf(groupId), uid, "1",
				new IntegralManage.OnIntegralResultListener() {
					@Override
					public void updateResultSuccess(Object object) {
						ScoreMode mScoreMode = (ScoreMode) object;

						if (mScoreMode != null) {
							PreferenceManager.getInstance(
									LoginRegisterActivity.this).saveUserData(
									"user_groupid",
									String.valueOf(mScoreMode.getGroupId()));
							if (mScoreMode.getCountDay() != 0) {
								CustomToast.showToast(
										LoginRegisterActivity.this,
										"" + mScoreMode.getCountDay());
							}
						}
					}

					@Override
					public void updateReusltFailure(int errorCode) {
						LogUtils.i("jomes", "更新登录积分失败");
					}

				});

	}

	private void loginRecord(String uid, String groupid) {
		// The points request is sent only when an access token is stored; with an empty token
		// nothing happens.
		if (!TextUtils.isEmpty(AccountManger.getInstance().getAccessToken())) {
			IntegralManage integralManage = new IntegralManage(this);
			integralManage.updateIntegralLogin(groupid, uid, "1",
					new IntegralManage.OnIntegralResultListener() {
						@Override
						public void updateResultSuccess(Object object) {
							ScoreMode mScoreMode = (ScoreMode) object;
							if (mScoreMode != null) {
								LogUtils.i("jomes", mScoreMode.getCountDay()
										+ "getCountDay");
								if (mScoreMode.getCountDay() != 0) {
									CustomToast
											.showToast(
													LoginRegisterActivity.this,
													""
															+ mScoreMode
																	.getCountDay());
								}
							}
						}

						@Override
						public void updateReusltFailure(int errorCode) {
							LogUtils.i("jomes", "更新登录积分失败");
						}

					});
		}
	}

	/**
	 * Chooses the next screen: a new registration always goes to MUserInforActivity; otherwise an
	 * authenticated user goes to MainActivity with code 3, and an unauthenticated user goes to
	 * MUserInforActivity only when user_post_info is false. Example: not new, not authenticated,
	 * posted info true gives MainActivity with code 3.
	 */
	private void showPage(boolean isNewRegister) {
		boolean isAuthenticated = AccountManger.getInstance().isUserDisable();
		boolean ispostData = PreferenceManager.getInstance().getUserBoolData(
				"user_post_info", false);
		Intent intentMine = null;
		if (isNewRegister) {
			// 进入完善信息页面
			intentMine = new Intent(this, MUserInforActivity.class);
			intentMine.putExtra("isFromLogin", true);
		} else {
			if (isAuthenticated) {
				intentMine = new Intent(this, MainActivity.class);
				intentMine.putExtra("code", 3);
			} else {
				// Inside this branch isAuthenticated is already false, so only ispostData decides
				// the target.
				if (!isAuthenticated && !ispostData) {
					intentMine = new Intent(this, MUserInforActivity.class);
					intentMine.putExtra("isFromLogin", true);
				} else {
					intentMine = new Intent(this, MainActivity.class);
					intentMine.putExtra("code", 3);
				}
			}
		}

		overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
		finish();
		startActivity(intentMine);
	}

}
