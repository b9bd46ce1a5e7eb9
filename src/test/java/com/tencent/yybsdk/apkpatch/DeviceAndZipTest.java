package com.tencent.yybsdk.apkpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.qqdownloader.pay.utils.kapalaiadapter.DeviceFlags;
import com.tencent.qqdownloader.pay.utils.kapalaiadapter.DeviceModelConfigurator;
import com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid.BasicDeviceIdAdapter;
import com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid.ReflectiveDeviceIdAdapter;
import com.tencent.tmapkupdatesdk.internal.patchformat.ApkUpdateTest;
import com.tencent.yybsdk.apkpatch.f.device.BuildProp;
import com.tencent.yybsdk.apkpatch.f.device.DeviceInfo;
import com.tencent.yybsdk.apkpatch.f.device.DeviceInfo2;
import com.tencent.yybsdk.apkpatch.f.device.StorageType;
import com.tencent.yybsdk.apkpatch.zip.FileUtils;
import com.tencent.yybsdk.apkpatch.zip.ZipUtils;
import com.tencent.yybsdk.apkpatch.zip2.ZipArchive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The zip helpers on apk files, the per-model device-id flags and adapters, and the device info helpers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndZipTest {
	/** A comment holding the end record's signature, which the search must not take for the record. */
	static final String COMMENT = "PK\u0005\u0006 in a comment";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void zipHelpersFindTheEndRecordEntryDataAndPrefix() throws Exception {
		File apk = dir.newFile("game.apk");
		ApkUpdateTest.writeApk(apk, "version 1.3");
		long length = apk.length();
		assertEquals(length - 22, ZipUtils.findEndOfCentralDirectory(apk.getPath()));
		Map offsets = ZipUtils.getEntryInfos(apk.getPath());
		Map digests = ZipUtils.getEntryValues(apk.getPath());
		assertEquals(offsets.keySet(), digests.keySet());
		assertTrue(offsets.containsKey("AndroidManifest.xml"));
		ZipArchive archive = new ZipArchive(apk.getPath());
		int size = archive.getFileDataLength("assets/version.txt");
		int offset = (Integer) offsets.get("assets/version.txt");
		archive.close();
		byte[] data = Arrays.copyOfRange(Files.readAllBytes(apk.toPath()), offset, offset + size);
		assertEquals(FileUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(data)), digests.get("assets/version.txt"));
		// no signing block: the prefix runs up to the central directory
		String prefix = ZipUtils.readApkPrefix(apk.getPath());
		assertTrue(prefix.startsWith("PK\u0003\u0004"));
		try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
			file.seek(prefix.length());
			assertEquals(0x504B0102, file.readInt());
		}

		File commented = dir.newFile("commented.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(commented))) {
			zip.setComment(COMMENT);
			zip.putNextEntry(new ZipEntry("a.txt"));
			zip.write(new byte[] {1, 2, 3});
		}
		assertEquals(commented.length() - 22 - COMMENT.length(), ZipUtils.findEndOfCentralDirectory(commented.getPath()));
	}

	@Test
	public void modelFlagsChangeOnlyForListedModels() {
		DeviceModelConfigurator.getInstance().applySamsung("GT-UNLISTED");
		DeviceModelConfigurator.getInstance().applySamsung(null);
		assertTrue(DeviceFlags.flagD);
		assertEquals(1, DeviceFlags.valuesG[1]);
		DeviceModelConfigurator.getInstance().applySamsung("GT-I9502");
		assertFalse(DeviceFlags.flagD);
		assertFalse(DeviceFlags.flagF);
		assertEquals(8, DeviceFlags.valuesG[0]);
		assertEquals(0, DeviceFlags.valuesG[1]);
		DeviceModelConfigurator.getInstance().applyCoolpad("Coolpad 7270");
		assertEquals(6, DeviceFlags.valuesE[1]);
		assertTrue(DeviceFlags.flagB);
		DeviceModelConfigurator.getInstance().applyHtc("HTC EVO 3D X515m");
		assertFalse(DeviceFlags.flagB);
	}

	@Test
	public void adaptersReadTheDeviceIdOfTheirSlot() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_PRIVILEGED_PHONE_STATE");
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", new BasicDeviceIdAdapter().getDeviceId2(1, context));
		ReflectiveDeviceIdAdapter reflective = new ReflectiveDeviceIdAdapter();
		assertEquals("860000000000001", reflective.getDeviceId2(0, context));
		assertNull(reflective.getDeviceId2(2, context));
	}

	@Test
	public void deviceInfoHelpers() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(StorageType.PHONE, DeviceInfo.getStorageType("/data/data/com.example.game/files/a.patch"));
		assertEquals(Build.SUPPORTED_ABIS[0].replace("-", "").replace("_", ""), DeviceInfo.cpuAbis[0]);
		assertTrue(DeviceInfo.initScreenSize(context));
		assertTrue(DeviceInfo.screenWidth > 0 && DeviceInfo.screenWidth <= DeviceInfo.screenHeight);
		assertEquals("fallback", BuildProp.create().getProperty("ro.no.such.property", "fallback"));
		String info = new DeviceInfo2().collectInfo(context, "1234", "user_1", "2.0", "", "extra", 1);
		assertTrue(info, info.startsWith("user1_2.0/021234&" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "_1&"));
		assertTrue(info, info.endsWith("&extra"));
		info = new DeviceInfo2().collectInfo(context, "1234", "user_1", "", "", "extra", 1);
		assertTrue(info, info.startsWith("user1_/000000&"));
	}
}
