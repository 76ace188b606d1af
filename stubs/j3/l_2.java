// Stand-in for the Mobile Ads SDK's full-screen content callback.
package j3;

public abstract class l_2 {

    // Dismissed.
    public void b() {
    }

    // Failed to show.
    public void c(a_2 error) {
    }

    // Shown.
    public void e() {
    }
}
