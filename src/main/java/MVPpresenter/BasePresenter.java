package MVPpresenter;

/** Presenter base: holds the attached view while it is there. */
public class BasePresenter<V> {
	private V mvpView;

	public void attachView(V mvpView) {
		this.mvpView = mvpView;
	}

	public void detachView() {
		this.mvpView = null;
	}

	public boolean isViewAttached() {
		return mvpView != null;
	}

	public V getView() {
		return mvpView;
	}
}
