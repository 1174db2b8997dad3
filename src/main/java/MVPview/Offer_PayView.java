package MVPview;

import org.json.JSONException;

import java.util.Map;

/**
 * The view side of the Offer_PayPresenter family. The map is the caller's tag of the request,
 * handed back with its answer.
 */
public interface Offer_PayView {

	void showLoading();

	void hideLoading();

	/** A refused request. */
	void showErr(String msg);

	/** A request that failed (no network). */
	void showParameterErr(String msg, Map<String, String> map);

	/** The reply of a request. */
	void showData(String data, Map<String, String> map) throws JSONException;
}
