/*
 * Static readers of device identifiers and addresses, taken from Android settings, build
 * constants, the telephony service and the network interfaces; no state is kept between calls.
 */
package com.brarovan.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * Read once, when the class loads.
	 */
	public static final String VERSION_RELEASE = Build.VERSION.RELEASE;

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceSN() {
		return Build.SERIAL;
	}

	/**
	 * SIM 卡序列号
	 */
	public static String getSIM(Context context) {
		// getSimSerialNumber needs the READ_PHONE_STATE permission and throws SecurityException
		// without it; it can return null when no SIM is present.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	/**
	 * The first IPv4 address of the device that is not a loopback one, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(intf.getInetAddresses())) {
					// A raw address of 4 bytes is IPv4; IPv6 addresses have 16 and are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		}
		// Reached when there is no non-loopback IPv4 address, or after a SocketException, which is
		// swallowed.
		return null;
	}
}
