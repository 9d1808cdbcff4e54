package com.calmetia.wordstudy.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The WeChat app as the served WeChat SDK finds it on a device: package com.tencent.mm, signed
 * with the certificate that the SDK itself checks for (read out of the SDK's own class), and
 * declaring the open-SDK level it supports. Nothing else of WeChat runs: a request the SDK sends
 * it is only an intent the test can look at.
 */
public final class WeChatOnDevice {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatOnDevice() {
    }

    public static void install() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(certificateTheSdkChecks())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // the screen of this WeChat that takes payment requests
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                PACKAGE + ".PayEntryActivity");
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The hex certificate literal in the SDK's signature check. */
    private static String certificateTheSdkChecks() throws Exception {
        try (InputStream in = WeChatOnDevice.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            Matcher m = Pattern.compile("3082[0-9a-f]{600,}").matcher(new String(b.toByteArray(), StandardCharsets.ISO_8859_1));
            if (!m.find()) {
                throw new IllegalStateException("no certificate in the WeChat SDK");
            }
            return m.group();
        }
    }

    /** Whether the intent goes to the WeChat app. */
    public static boolean isFor(Intent intent) {
        return intent != null && ((intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName()))
                || PACKAGE.equals(intent.getPackage()));
    }
}
