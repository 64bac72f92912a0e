package app.reader;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries cpu0, cpu1, ... of the sysfs cpu directory.
 */
class CpuDirFilter implements FileFilter {
	final EpubView owner;

	CpuDirFilter(EpubView owner) {
		this.owner = owner;
	}

	public boolean accept(File pathname) {
		// The whole name must match, so cpufreq or cpuidle are rejected.
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}
