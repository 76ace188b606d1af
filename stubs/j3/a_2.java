// Stand-in for the Mobile Ads SDK's ad error.
package j3;

public class a_2 {
    private final int code;
    private final String message;
    private final String domain;

    public a_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int a() {
        return code;
    }

    public String c() {
        return message;
    }

    public String f() {
        return domain;
    }
}
