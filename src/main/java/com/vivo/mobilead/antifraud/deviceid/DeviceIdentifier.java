/*
 * Keeps a device identifier in several places, shared preference files and files under external
 * storage, and reads it back from them. LockedStore puts each store's read and write behind a fair
 * read-write lock, PreferenceStore and FileStore do the actual storage, and the concrete stores
 * supply names or paths and sometimes change the value, by hashing it on write or passing it
 * through SMSDK.xx6 on read. The singleton holds six sources that init(salt, secret) creates.
 * Until init runs they stay null, and copyTo dereferences them without checking. persist writes to
 * two of the sources, and getFirstAvailable reads three of them in a fixed order.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.encoding.IoCloser;
import com.vivo.mobilead.antifraud.encoding.StringUtils2;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.id.vivo.IdentifierIdClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DeviceIdentifier {
	
	/**
	 * Readers wait at most 50 ms for the read lock. On a timeout or any exception getValue returns
	 * "" instead of blocking, while a null from doRead is passed through unchanged.
	 */
	public abstract static class LockedStore implements IdSource {
		private ReadWriteLock lock = new ReentrantReadWriteLock(true);
		
		
		public final String getValue() {
			String val = "";
			try {
				if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
					try {
						val = doRead();
					} finally {
						lock.readLock().unlock();
					}
				}
			} catch (Exception e) { }
			return val;
		}
		/**
		 * Null or empty values are dropped, so a blank cannot overwrite a stored identifier.
		 * Writers wait on the write lock with no timeout.
		 */
		public void setValue(String value) {
			if (TextUtils.isEmpty(value)) return;
			try {
				lock.writeLock().lock();
				doWrite(value);
			} catch (Exception e) {
			} finally {
				lock.writeLock().unlock();
			}
		}
		public abstract String doRead();
		public abstract void doWrite(String value);
	}
	
	/**
	 * The preference file name and the key are the same hash of salt, a decoded constant and the
	 * package name, computed once. If there is no context or hashing throws, v stays null, and
	 * PreferenceStore's read and write then return early because the name is empty.
	 */
	public static final class HashedPrefStore extends PreferenceStore {
		private String v;
		public HashedPrefStore(String salt) {
			Context ctx = AppContextHolder.context;
			if (ctx == null) return;
			String k = null;
			try {
				k = IoCloser.hashString(salt + StringDecoder.decodeString(new byte[] {}, 125)
                        + ctx.getPackageName());
			} catch (Exception e) {}
			v = k;
		}

		public final String getPrefName() {
			return v;
		}
		public final String getKey() {
			return v;
		}
	}
	
	/**
	 * Name and key are decoded once, when the class loads, and never change.
	 */
	public static final class SettingsPrefStore extends PreferenceStore {
		private static final String prefName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 178));
		private static final String key = StringUtils2.decodeString(XorDecoder.decodeString(new byte[] {},
                101));

		public final String getPrefName() {
			return prefName;
		}
		public final String getKey() {
			return key;
		}
	}
	
	/**
	 * Unlike SettingsPrefStore, the name and key are decoded again on every call.
	 */
	public static final class SystemPrefStore extends PreferenceStore {
		
		public final String getPrefName() {
			return StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 185));
		}
		public final String getKey() {
			return StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 116));
		}
	}
	
	/**
	 * The file name is the hash of package name plus suffix, and getKey returns that same hash, so
	 * name and key match.
	 */
	public static final class PackagePrefStore extends PreferenceStore {
		private static final String suffix = StringUtils2.decodeString(XorDecoder.decodeString(new byte[] {}, 254));

		public final String getPrefName() {
			Context ctx = AppContextHolder.context;
			if (ctx == null) return null;
			return IoCloser.hashString(ctx.getPackageName() + suffix);
		}
		public final String getKey() {
			return getPrefName();
		}

		/**
		 * A non-empty stored string is passed to SMSDK.xx6 with the file name as its second
		 * argument. A null or empty result from super.doRead becomes "".
		 */
		public final String doRead() {
			String enc = super.doRead();
			String k = "";
			if (!TextUtils.isEmpty(enc))
				k = SMSDK.xx6(enc, getPrefName());
			return k;
		}
	}
	
	/**
	 * Each path is a root joined to dirName plus name, built once in the constructor and relative
	 * to the external storage root that FileStore adds.
	 */
	public static final class DataFileStore extends FileStore {
		private List<String> paths;
		private String secret;
		private static final String[] roots = {};
		
		private static final String dirName = StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 214));

		public DataFileStore(String secret, String name) {
			this.secret = secret;
			String fName = dirName + name;
			paths = new ArrayList<String>();
			for (int i = 0; i < roots.length; i++)
				paths.add(roots[i] + File.separator + fName);
		}
		
		public final List<String> getPaths() {
			return paths;
		}
		/**
		 * The stored text is a hash of secret, a constant and v rather than v itself. Reading back
		 * therefore yields the hash, and an IOException drops the write.
		 */
		@Override
		public final void setValue(String v) {
			try {
				String b = IoCloser.hashBytes((secret
                        + StringDecoder.decodeString(new byte[] {}, 171) + v)
                        .getBytes());
				super.setValue(b);
			} catch (IOException e) { }
		}
	}
	
	public static final class ListFileStore extends FileStore {
		private List<String> paths;

		private static final String path = StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 206));

		public ListFileStore() {
			paths = new ArrayList<String>();
			paths.add(path);
		}
		
		public final List<String> getPaths() {
			return paths;
		}
	}
	
	/**
	 * The file name is suffix plus secret, placed under each of five roots. The empty first root
	 * puts it directly under the external storage root, because java.io.File collapses the doubled
	 * separator.
	 */
	public static final class ExternalFileStore extends FileStore {
		private List<String> paths;
		private String fullName;

		private static final String suffix = StringUtils2.decodeString(XorDecoder.decodeString(new byte[] {},
                73));

		private static final String[] roots = {
				"",
                StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 88)),
				StringUtils2.decodeString(XorDecoder.decodeString(new byte[] {}, 251)),
				StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {}, 84)),
                StringUtils2.decodeString(XorDecoder.decodeString(new byte[] {}, 27))};

		public ExternalFileStore(String secret) {
			fullName = suffix + secret;
			paths = new ArrayList<String>();
			for (String root : roots)
				paths.add(root + File.separator + fullName);
		}
		
		public final List<String> getPaths() {
			return paths;
		}

		/**
		 * Stored text is passed to SMSDK.xx6 keyed by the file name, and empty input gives "".
		 */
		public final String doRead() {
			String enc = super.doRead();
			String k = "";
			if (!TextUtils.isEmpty(enc))
				k = SMSDK.xx6(enc, fullName);
			return k;
		}
	}
	
	public abstract static class FileStore extends LockedStore {
		
		private static String getExternalRoot() {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		public abstract List<String> getPaths();
		/**
		 * Writing stops early if a check on a decoded constant fails or if the configured blocked
		 * keys contain another constant. Otherwise every listed path that does not yet exist gets
		 * the value, and a failure on one path moves on to the next.
		 */
		public final void doWrite(String v) {
			try {
				if (!IoCloser.isNotBlank(XorDecoder.decodeString(new byte[] {}, 28))) return;
				Set<String> blocked = VivoAntiFraud.option.getBlockedKeys();
				if (blocked != null &&
						blocked.contains(
                                StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {},
                                        17)))) return;
				
				List<String> paths = getPaths();
				if (paths == null || paths.size() == 0) return;
				
				final String root = getExternalRoot();
				for (String path : paths) {
					final String filePath = root + File.separator + path;
					File file = new File(filePath);
					try {
						// Files that already exist are left as they are, so the first value
						// written to a path stays until the file is removed.
						if (file.exists()) continue;
						// The path always contains a separator, so getParentFile has a parent to
						// create.
						file.getParentFile().mkdirs();
						String extra = StringDecoder.decodeString(new byte[] { 110, 43, 117, 71, 57, 103,
                                61, 61, 10 }, 177);
						// The value goes into a sibling file that is then renamed onto the target,
						// so a reader sees either no file or a complete one. The result of
						// renameTo is not checked.
						File tmp = new File(file.getPath() + extra);
						
						// This test comes after mkdirs, so directories are created even when there
						// is nothing to write.
						if (StringUtils2.isEmpty(v)) continue;
						// write to a temporary file first, then move it into place
						FileWriter writer = null;
						try {
							writer = new FileWriter(tmp);
							writer.write(v);
						} catch (Throwable t) {
							// The writer is closed on failure and the error is rethrown to the
							// per-path catch, which skips to the next path.
							if (writer != null) {
								writer.close();
							}
							throw t;
						}
						writer.close();
						tmp.renameTo(file);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
			}
		}
		/**
		 * Return values differ by case: null when the first check fails, "" when blocked, null
		 * when there are no paths, and otherwise the contents of the first existing file. A file
		 * that cannot be read is skipped, and "" is returned when none is found.
		 */
		public String doRead() {
			try {
				String res = null;
				if (!IoCloser.isNotBlank(XorDecoder.decodeString(new byte[] { 8, 102, 2, 112, 31, 118, 18,
                        60, 76, 41, 91, 54, 95, 44, 95, 54, 89, 55, 25, 75, 14, 79, 11, 84, 17, 73, 29, 88,
                        10, 68, 5, 73, 22, 69, 17, 94, 12, 77, 10, 79 },
                        105))) return null;
				Set<String> blocked = VivoAntiFraud.option.getBlockedKeys();
				if (blocked != null &&
						blocked.contains(
                                StringUtils2.decodeString(StringDecoder.decodeString(new byte[] {},
                                        120)))) return "";
				
				List<String> paths = getPaths();
				if (paths == null || paths.size() == 0) return res;
				
				String root = getExternalRoot();
				for (String path : paths) {
					final String filePath = root + File.separator + path;
					File file = new File(filePath);
					try {
						if (!file.exists()) continue;
						res = IoCloser.readFile(file);
						return res;
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
			}
			return "";
		}
	}
	
	public abstract static class PreferenceStore extends LockedStore {
		
		/**
		 * Mode 0 is Context.MODE_PRIVATE, and null is returned while no application context is
		 * set.
		 */
		private static SharedPreferences getPreferences(String prefName) {
			Context ctx = AppContextHolder.context;
			if (ctx == null) return null;
			return ctx.getSharedPreferences(prefName, 0);
		}

		public abstract String getPrefName();
		public abstract String getKey();

		public final void doWrite(String v) {
			try {
				String prefName = getPrefName();
				String key = getKey();
				if (TextUtils.isEmpty(prefName) ||
						TextUtils.isEmpty(key)) return;
				
				SharedPreferences pref = getPreferences(prefName);
				if (pref == null) return;
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(key, v);
				// apply commits asynchronously, but the in-memory preferences already hold the new
				// value, so an immediate read sees it.
				editor.apply();
				
			} catch (Exception e) {
			}
		}
		/**
		 * Returns null when the name or key is empty or there is no context, and "" when the key
		 * is absent or an exception occurs.
		 */
		public String doRead() {
			String prefName = null;
			try {
				prefName = getPrefName();
				String key = getKey();
				if (TextUtils.isEmpty(prefName) ||
						TextUtils.isEmpty(key)) return null;
				SharedPreferences pref = getPreferences(prefName);
				if (pref == null) return null;
				return pref.getString(key, "");
			} catch (Exception e) {
			}
			return "";
		}
	}
	
	public interface IdSource {
		public String getValue();
		public void setValue(String v);
	}
	
	
	
	/**
	 * Each source is null until init assigns it.
	 */
	private IdSource processSource;
	private IdSource packageSource;
	private IdSource fileSource;
	private IdSource externalFileSource;
	private IdSource buildPropSource;
	private IdSource listSource;
	
	
	
	private DeviceIdentifier() { }
	
	private static DeviceIdentifier instance = null;
	/**
	 * The instance is created lazily, and the lock is taken only while it is still null.
	 */
	public static DeviceIdentifier getInstance() {
		if (instance == null) {
			synchronized (DeviceIdentifier.class) {
				if (instance == null) {
					instance = new DeviceIdentifier();
				}
			}
		}
		return instance;
	}
	private static String emptyValue = "";
	
	/**
	 * Stores are tried in list order. A store that throws is skipped, and emptyValue is returned
	 * when no store has a value.
	 */
	private static String firstNonEmpty(List<IdSource> stores) {
		for (IdSource store : stores) {
			try {
				String value = store.getValue();
				if (TextUtils.isEmpty(value)) continue;
				return value;
			} catch (Throwable ignored) {}
		}
		return emptyValue;
	}
	
	
	
	/**
	 * init must have run first, since every source is read without a null check. The fallback
	 * comes from getFirstAvailable, so those stores are read twice.
	 */
	public final void copyTo(DeviceInfoSink target) {
		target.setProcessValue(processSource.getValue());
		target.setFileValue(fileSource.getValue());
		target.setBuildPropValue(buildPropSource.getValue());
		target.setListValue(listSource.getValue());
		target.setPackageValue(packageSource.getValue());
		target.setExternalFileValue(externalFileSource.getValue());
		target.setFallbackValue(getFirstAvailable());
	}
	
	/**
	 * Only the process and file sources are written. The file copy is stored hashed, while the
	 * preference copy keeps v as given.
	 */
	public final void persist(String v) {
		if (processSource != null) {
			processSource.setValue(v);
		}
		if (fileSource != null) {
			fileSource.setValue(v);
		}
	}
	
	/**
	 * salt and secret are routed differently. The preference store and the data file are keyed by
	 * secret, and the data and external file names also use salt. An exception midway keeps the
	 * sources already assigned.
	 */
	public final synchronized void init(String salt, String secret) {
		try {
			processSource = new HashedPrefStore(secret);
			fileSource = new DataFileStore(secret, salt);
			buildPropSource = new SystemPrefStore();
			listSource = new ListFileStore();
			packageSource = new PackagePrefStore();
			externalFileSource = new ExternalFileStore(salt);
		} catch (Exception e) {
		}
	}
	
	public final synchronized String getFileValue() {
		if (fileSource == null) return "";
		return fileSource.getValue();
	}
	
	/**
	 * The order is process, then package, then build-prop preferences, and the first non-empty
	 * value wins. File-based sources are not consulted, and "" is returned when all are empty.
	 */
	public final synchronized String getFirstAvailable() {
		ArrayList<IdSource> sources = new ArrayList<IdSource>();
		if (processSource != null) sources.add(processSource);
		if (packageSource != null) sources.add(packageSource);
		if (buildPropSource != null) sources.add(buildPropSource);

		for (IdSource source : sources) {
			String v = source.getValue();
			if (!TextUtils.isEmpty(v)) return v;
		}
		return "";
	}
    
	
    public final synchronized String getProcessValue() {
    	if (processSource == null) return "";
    	return processSource.getValue();
    }

	public final String getOaid() { return IdUtil.from().getOaid(); }

	public final String getVaid() { return IdUtil.from().getVaid(); }

	/** The app's id from the phone's id service (type 2). */
	public final String getAaid() {
		Context ctx = AppContextHolder.context;
		// Returns null while no application context is set.
		return ctx == null ? null : IdentifierIdClient.getInstance(ctx).getId(2, ctx.getPackageName());
	}
}
