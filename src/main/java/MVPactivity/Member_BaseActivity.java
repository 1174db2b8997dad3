package MVPactivity;

/** Base of MemberActivity: the same as Offer_PayBaseActivity. */
public abstract class Member_BaseActivity extends Offer_PayBaseActivity {
}
