package app;

import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.internal.ads.RewardedInterstitialAdClient;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyParcel;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ads.AdRequestFactory;
import app.ads2.RewardedAdLoadCallback;
import app.ads2.RewardedAdLoader;
import app.measurement.GmsUtils;
import app.measurement.MeasurementServiceStub;
import app.measurement.ResourceUtils;
import app.viewmodel.ViewModelFactoryBuilder;
import theme.ThemeWrapper;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final List<Object> calls = new ArrayList<>();
    private Application app;

    private final MeasurementServiceStub service = new MeasurementServiceStub() {
        public void initialize(AppMetadata a) { calls.add(a.packageName); }
        public String getAppInstanceId(AppMetadata a) { return "id-" + a.packageName; }
        public void logEvent(EventParcel e, AppMetadata a) {}
        public void deleteAllUserData(AppMetadata a) {}
        public void logEventAtTime(long t, String a, String b, String c) {}
        public List getAllUserProperties(AppMetadata a, boolean f) { return null; }
        public void resetAnalyticsData(AppMetadata a) {}
        public byte[] getBytesForEvent(EventParcel e, String a) { return null; }
        public void setDefaultEventParameters(Bundle b, AppMetadata a) {}
        public void setConditionalUserProperty(ConditionalUserPropertyParcel p, AppMetadata a) {}
        public List getConditionalUserPropertiesByOrigin(String a, String b, String c) { return null; }
        public void storeEvent(UserAttributeParcel u, AppMetadata a) {}
        public void setEventListener(EventParcel e, String a, String b) {}
        public List getConditionalUserPropertiesForApp(String a, String b, AppMetadata m) { return null; }
        public void unregisterListener(ConditionalUserPropertyParcel p) {}
        public List getUserPropertiesWithSystem(String a, String b, String c, boolean f) { return null; }
        public void startSession(AppMetadata a) {}
        public List getUserPropertiesFiltered(String a, String b, boolean f, AppMetadata m) { return null; }
    };

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private Parcel data(String pkg) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.measurement.internal.IMeasurementService");
        data.writeInt(1);
        new AppMetadata(pkg).writeToParcel(data, 0);
        return data;
    }

    @Test
    public void measurementStubTurnsTransactionsIntoCallsAndReplies() throws Exception {
        Parcel reply = Parcel.obtain();
        assertTrue(service.transact(4, data("p"), reply, 0));
        reply.readException();
        assertEquals(List.of("p"), calls);
        reply = Parcel.obtain();
        assertTrue(service.transact(11, data("q"), reply, 0));
        reply.readException();
        assertEquals("id-q", reply.readString());
    }

    @Test
    public void measurementStubRejectsLeftoverDataAndUnknownCodes() throws Exception {
        Parcel leftover = data("p");
        leftover.writeInt(7);
        Parcel reply = Parcel.obtain();
        service.transact(4, leftover, reply, 0);
        assertThrows(BadParcelableException.class, reply::readException);
        assertFalse(service.transact(3, data("p"), Parcel.obtain(), 0));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void deepCopyCopiesSerializableObjectsOnly() {
        ArrayList<String> list = new ArrayList<>(List.of("a"));
        Object copy = GmsUtils.deepCopy(list);
        assertEquals(list, copy);
        assertNotSame(list, copy);
        assertNull(GmsUtils.deepCopy(new Object()));
    }

    @Test
    public void lookupByKeyMatchesNullKeysWithinTheShorterArray() {
        assertEquals("2", GmsUtils.lookupByKey(null, new String[]{"a", null}, new String[]{"1", "2"}));
        assertNull(GmsUtils.lookupByKey("c", new String[]{"a", "b", "c"}, new String[]{"1", "2"}));
    }

    @Test
    public void resourceUtilsFindAppStringsByName() {
        String pkg = ResourceUtils.getResourcePackageName(app);
        assertEquals(app.getPackageName(), pkg);
        assertEquals("OK", ResourceUtils.getStringResourceByName("txt_ok", app.getResources(), pkg));
        assertNull(GmsUtils.getGoogleAppId(app, null, null));
    }

    @Test
    public void rewardedLoaderLoadsOnMainThreadAndReportsOffIt() throws Exception {
        RewardedAdLoader loader = new RewardedAdLoader(app, "unit", new AdRequestFactory(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAdClient ad) {
                        calls.add(ad);
                    }
                });
        loader.run();
        assertNotNull(calls.get(0));
        Thread thread = new Thread(loader);
        thread.setUncaughtExceptionHandler((t, e) -> calls.add(e));
        thread.start();
        thread.join();
        assertEquals(1, calls.size());
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("ErrorReporter").get(0);
        assertEquals("RewardedInterstitialAd.load", report.msg);
        assertTrue(report.throwable instanceof IllegalStateException);
    }

    @Test
    public void wrapContextAppliesTheOverlayOnce() {
        int overlay = R.style.ThemeOverlay_AppCompat_Dark;
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = ThemeWrapper.wrapContext(app, attrs, 0, 0);
        assertEquals(overlay, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(app, ThemeWrapper.wrapContext(app, null, 0, 0));
        Context own = new ContextThemeWrapper(app, overlay);
        assertSame(own, ThemeWrapper.wrapContext(own, attrs, 0, 0));
    }

    public static class Vm extends ViewModel {
    }

    public static class OtherVm extends ViewModel {
    }

    @Test
    public void factoryCreatesOnlyViewModelsRegisteredBeforeBuild() {
        Vm vm = new Vm();
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        builder.addInitializer(getKotlinClass(Vm.class), extras -> vm);
        ViewModelProvider.Factory factory = builder.build();
        builder.addInitializer(getKotlinClass(OtherVm.class), extras -> new OtherVm());
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory);
        assertSame(vm, provider.get(Vm.class));
        assertThrows(IllegalArgumentException.class, () -> provider.get(OtherVm.class));
    }
}
