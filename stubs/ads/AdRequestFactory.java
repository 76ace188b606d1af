// Stand-in for the Mobile Ads SDK's ad request factory.
package ads;

import j3.f_2;

public class AdRequestFactory {

    public f_2 create() {
        return new f_2();
    }
}
