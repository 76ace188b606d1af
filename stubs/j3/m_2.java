// Stand-in for the Mobile Ads SDK's load error.
package j3;

public class m_2 extends a_2 {

    public m_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
