package MVPview;

/** The view side of MVPpresenter.MvpPresenter. */
public interface IBaseView {

	void showLoading();

	void hideLoading();

	/** The reply of a request. */
	void showData(String data);

	/** A request that failed (no network). */
	void showToast(String msg);

	/** A refused request. */
	void showErr(String msg);
}
