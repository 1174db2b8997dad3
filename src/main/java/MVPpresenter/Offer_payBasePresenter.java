package MVPpresenter;

/** The presenter base of Offer_PayPresenter, Menber_Persenter and Certification_PayPresenter. */
public class Offer_payBasePresenter<V> extends BasePresenter<V> {
}
