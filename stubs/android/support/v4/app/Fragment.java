// Stand-in for the pre-AndroidX support Fragment (com.android.support:support-fragment, not served
// by Maven Central). Facebook SDK 5.x names it in a LoginManager.logInWithPublishPermissions
// overload; the app itself uses androidx, whose Fragment this one stands on.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
