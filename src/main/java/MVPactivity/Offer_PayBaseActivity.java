package MVPactivity;

import MVPview.Offer_PayView;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.quavovan.utu.view.CustomDialog;

/**
 * Base of the screens that talk through the Offer_PayPresenter family: the loading dialog, error
 * toasts and the context; each screen handles showData and showParameterErr itself.
 */
public abstract class Offer_PayBaseActivity extends Activity implements Offer_PayView {
	private CustomDialog loadingDialog;

	public Context getContext() {
		return this;
	}

	@Override
	public void showLoading() {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new CustomDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showErr(String msg) {
		showToast(msg);
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}
}
