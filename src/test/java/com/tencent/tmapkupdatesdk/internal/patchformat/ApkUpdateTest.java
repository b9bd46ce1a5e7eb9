/*
 * Drives the update library under Robolectric. setUp writes an old apk from the built resources, a
 * new apk that adds a text asset, and a patch between them, then installs the old apk as GAME in
 * the shadow package manager. The tests check the update-list query against the local server,
 * synchronous patching by path and by package, refusal of a patch applied to the wrong base, and
 * the asynchronous path reporting through ApkPatchListener. The patch is written by hand here from
 * PatchHeader and PatchBlock records in the layout ApkPatchGenerator reads.
 */
package com.tencent.tmapkupdatesdk.internal.patchformat;

import static demo.SdkTestBase.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.tencent.tmapkupdatesdk.ApkUpdateListener;
import com.tencent.tmapkupdatesdk.ApkUpdateManager;
import com.tencent.tmapkupdatesdk.model.ApkUpdateDetail;
import com.tencent.tmassistantbase.common.ServerSettings;
import com.tencent.yybsdk.apkpatch.ApkPatchListener;
import com.tencent.yybsdk.apkpatch.ApkPatchTask;
import com.tencent.yybsdk.apkpatch.zip2.ZipArchive;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import ysdkserver.StandInServer;

/** The update library as an app uses it: update check, synchronous and asynchronous patches. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {
	static final String GAME = "com.example.game";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	Context context;
	File oldApk;
	File newApk;
	File patch;

	/**
	 * Started once for the class, because both the update check and the download URLs point at it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		oldApk = dir.newFile("old.apk");
		newApk = dir.newFile("new.apk");
		patch = dir.newFile("game.patch");
		// Both apks come from the same resources with fixed times, so their shared entries are
		// byte-equal and the patch can copy most of them.
		writeApk(oldApk, null);
		writeApk(newApk, "version 1.3");
		writePatch(oldApk, newApk, patch);
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		// Installed as versionCode 3, below the versionCode 4 the update check serves for GAME.
		info.versionCode = 3;
		info.versionName = "1.2";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		// sourceDir points at the old apk, so patchNewApk can find its base from the package name
		// alone.
		info.applicationInfo.sourceDir = oldApk.getPath();
		shadowOf(context.getPackageManager()).installPackage(info);
		ApkUpdateManager.getInstance().init(context);
	}

	@Test
	public void checkUpdateAnswersInstalledAndUnknownPackages() throws Exception {
		// GAME gets both a full URL and a patch URL; "com.example.other" gets only a full URL;
		// "com.example.none" gets nothing. The test therefore expects two details in request
		// order, with the one that has no patch reporting "".
		StandInServer.apkUpdates.put(GAME, new JSONObject().put("versionCode", 4).put("versionName", "1.3")
				.put("url", "http://127.0.0.1:18765/files/game.apk").put("patchUrl", "http://127.0.0.1:18765/files/game.patch").put("patchAlgorithm", 1));
		StandInServer.apkUpdates.put("com.example.other", new JSONObject().put("versionCode", 2).put("url", "http://127.0.0.1:18765/files/other.apk"));
		final List<Object> answers = new ArrayList<Object>();
		ApkUpdateListener listener = new ApkUpdateListener() {
			public void onUpdateListReceived(ArrayList updateList) {
				answers.add(updateList);
			}

			public void onUpdateResult(String resultInfo) {
				answers.add(resultInfo);
			}
		};
		ApkUpdateManager.getInstance().addCheckUpdateListener(listener);
		ApkUpdateManager.getInstance().checkUpdate(Arrays.asList(GAME, "com.example.other", "com.example.none"));
		await("update list", () -> !answers.isEmpty());
		ArrayList details = (ArrayList) answers.get(0);
		assertEquals(2, details.size());
		ApkUpdateDetail game = (ApkUpdateDetail) details.get(0);
		assertEquals(GAME, game.packageName);
		assertEquals(4, game.versionCode);
		assertEquals("http://127.0.0.1:18765/files/game.patch", game.patchUrl);
		assertEquals("", ((ApkUpdateDetail) details.get(1)).patchUrl);

		// Points the check URL at port 1, which the local server does not use, so the answer is a
		// "network error" string through onUpdateResult.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString(ServerSettings.META_SERVER_URL, "http://127.0.0.1:1/apkupdate/check");
		ApkUpdateManager.getInstance().checkUpdate(Arrays.asList(GAME));
		await("network error", () -> answers.size() > 1);
		assertTrue(((String) answers.get(1)).startsWith("network error"));
		ApkUpdateManager.getInstance().removeListener(listener);
	}

	@Test
	public void patchBuildsTheNewApkFromTheOldOne() throws Exception {
		File out = new File(dir.getRoot(), "out.apk");
		// 0 means the patch applied; the output must then equal the new apk byte for byte.
		assertEquals(0, ApkUpdateManager.getInstance().patchNewApkByPath(oldApk.getPath(), patch.getPath(), out.getPath()));
		assertArrayEquals(Files.readAllBytes(newApk.toPath()), Files.readAllBytes(out.toPath()));
		File installed = new File(dir.getRoot(), "installed.apk");
		assertEquals(0, ApkUpdateManager.getInstance().patchNewApk(GAME, patch.getPath(), installed.getPath()));
		assertArrayEquals(Files.readAllBytes(newApk.toPath()), Files.readAllBytes(installed.toPath()));
	}

	@Test
	public void patchThatDoesNotFitItsOldApkIsRefused() throws Exception {
		File out = new File(dir.getRoot(), "out.apk");
		// Using the new apk as the base must fail with ERR_OLD_APK_MISMATCH and leave no output
		// file.
		assertEquals(ApkPatchGenerator.ERR_OLD_APK_MISMATCH, ApkUpdateManager.getInstance().patchNewApkByPath(newApk.getPath(), patch.getPath(), out.getPath()));
		assertFalse(out.exists());
	}

	@Test
	public void asynchronousPatchTellsItsListener() throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		ApkUpdateManager.getInstance().setApkPatchListener(new ApkPatchListener() {
			public void onPatchFinished(ApkPatchTask task, int resultCode) {
				results.add(resultCode);
			}
		});
		ApkUpdateDetail detail = new ApkUpdateDetail();
		detail.url = "http://127.0.0.1:18765/files/game.apk";
		File out = new File(dir.getRoot(), "async.apk");
		// A return of 0 only means the task was accepted; the built apk is reported later through
		// the listener, hence the await.
		assertEquals(0, ApkUpdateManager.getInstance().patchNewApkTMA(GAME, patch.getPath(), out.getPath(), detail));
		await("patch result", () -> !results.isEmpty());
		assertEquals(Integer.valueOf(0), results.get(0));
		assertArrayEquals(Files.readAllBytes(newApk.toPath()), Files.readAllBytes(out.toPath()));
	}

	/** The app's compiled manifest and resources, and an asset with the given text when there is one. */
	public static void writeApk(File apk, String assetText) throws Exception {
		// Needs the build's target/resources.ap_. setTime(0) on every copy means two runs write
		// identical bytes for the same entries.
		try (ZipFile resources = new ZipFile("target/resources.ap_");
				ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (Enumeration<? extends ZipEntry> e = resources.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				ZipEntry copy = new ZipEntry(entry.getName());
				copy.setTime(0);
				zip.putNextEntry(copy);
				zip.write(resources.getInputStream(entry).readAllBytes());
			}
			if (assetText != null) {
				// The only entry the new apk adds, so it is what the patch must carry as data.
				ZipEntry asset = new ZipEntry("assets/version.txt");
				asset.setTime(0);
				zip.putNextEntry(asset);
				zip.write(assetText.getBytes("UTF-8"));
			}
		}
	}

	/** A patch that copies the entries' data the old apk shares, the equal bytes at equal places, and adds the rest. */
	static void writePatch(File oldFile, File newFile, File patchFile) throws Exception {
		byte[] oldBytes = Files.readAllBytes(oldFile.toPath());
		byte[] newBytes = Files.readAllBytes(newFile.toPath());
		ZipArchive oldZip = new ZipArchive(oldFile.getPath());
		ZipArchive newZip = new ZipArchive(newFile.getPath());
		// A TreeMap keyed by each entry's data position in the new apk, so the blocks are written
		// in file order.
		Map<Integer, String> shared = new java.util.TreeMap<Integer, String>();
		for (Object name : newZip.getEntries().keySet()) {
			String entry = new String(((com.tencent.yybsdk.apkpatch.zip2.CentralEntry) newZip.getEntries().get(name)).fileName, "UTF-8");
			// An entry counts as shared when the old apk has one of the same name and data length;
			// the contents are not compared here.
			if (oldZip.getEntry(entry) != null && oldZip.getFileDataLength(entry) == newZip.getFileDataLength(entry)) {
				shared.put(newZip.getFileDataPosition(entry), entry);
			}
		}
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(blocks);
		int pos = 0;
		// For each shared entry: the bytes between the previous end and this entry's data, then an
		// entry block, then pos moves past the data. For example, an entry at 100 with 20 bytes,
		// starting from pos 0, gives addBytes(0, 100), an entry block of size 20, and pos = 120.
		for (Map.Entry<Integer, String> entry : shared.entrySet()) {
			addBytes(out, oldBytes, newBytes, pos, entry.getKey());
			// The entry block carries the entry's name as data and its data length as size, with
			// offset 0.
			block(out, ApkPatchGenerator.BLOCK_ENTRY, 0, newZip.getFileDataLength(entry.getValue()), entry.getValue().getBytes("UTF-8"));
			pos = entry.getKey() + newZip.getFileDataLength(entry.getValue());
		}
		// Covers everything after the last shared entry, up to the end of the file.
		addBytes(out, oldBytes, newBytes, pos, newBytes.length);
		oldZip.close();
		newZip.close();
		CRC32 crc = new CRC32();
		// The checksum covers the whole new apk; the cast keeps the CRC's low 32 bits.
		crc.update(newBytes);
		PatchHeader header = new PatchHeader();
		header.oldSize = oldBytes.length;
		header.newSize = newBytes.length;
		header.checksum = (int) crc.getValue();
		header.sectionA = header.sectionC = header.sectionD = new byte[0];
		try (DataOutputStream file = new DataOutputStream(new FileOutputStream(patchFile))) {
			header.writeTo(file);
			file.write(blocks.toByteArray());
			// Written in this order: the header, the block bytes, then the sizes PatchSizeWriter
			// takes from the header.
			PatchSizeWriter.writeSizes(header, file);
		}
	}

	/**
	 * Copies the longest run where old and new agree at the same offsets, then sends the rest as
	 * literal data. The run also stops at the end of the old file. For example, from 0 to 100 with
	 * the first 60 bytes equal gives COPY(0, 60) and then DATA for 60..100.
	 */
	static void addBytes(DataOutputStream out, byte[] oldBytes, byte[] newBytes, int from, int to) throws Exception {
		int same = from;
		while (same < to && same < oldBytes.length && oldBytes[same] == newBytes[same]) {
			same++;
		}
		if (same > from) {
			block(out, ApkPatchGenerator.BLOCK_COPY, from, same - from, new byte[0]);
		}
		// Literal data goes in chunks of at most Short.MAX_VALUE bytes, because dataLength is a
		// short. For example, 70000 bytes becomes chunks of 32767, 32767 and 4466.
		for (int i = same; i < to; i += Short.MAX_VALUE) {
			block(out, ApkPatchGenerator.BLOCK_DATA, 0, 0, Arrays.copyOfRange(newBytes, i, Math.min(to, i + Short.MAX_VALUE)));
		}
	}

	static void block(DataOutputStream out, int type, int offset, int size, byte[] data) throws Exception {
		PatchBlock block = new PatchBlock();
		block.blockType = (short) type;
		block.blockOffset = offset;
		block.blockSize = size;
		// The cast is lossless as long as every data array stays within Short.MAX_VALUE bytes,
		// which the chunking above ensures for literal data.
		block.dataLength = (short) data.length;
		block.data = data;
		block.writeTo(out);
	}
}
