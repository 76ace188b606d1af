// Stand-in for the Mobile Ads SDK's initialization status.
package p3;

public class b_2 {
}
