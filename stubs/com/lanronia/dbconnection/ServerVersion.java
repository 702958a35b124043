// Stand-in for the product's connection layer: a server version (major.minor.revision.build) as read from JDBC metadata.
package com.lanronia.dbconnection;

public class ServerVersion implements Comparable<ServerVersion> {
	public static final ServerVersion UNKNOWN = new ServerVersion(0, 0, 0, 0);
	public static final ServerVersion V4_1 = new ServerVersion(4, 1, 0, 0);
	public static final ServerVersion V5_0_0 = new ServerVersion(5, 0, 0, 0);
	public static final ServerVersion V7_0 = new ServerVersion(7, 0, 0, 0);
	public static final ServerVersion V8_0 = new ServerVersion(8, 0, 0, 0);
	public static final ServerVersion V9_0 = new ServerVersion(9, 0, 0, 0);
	public static final ServerVersion V9_2 = new ServerVersion(9, 2, 0, 0);
	public static final ServerVersion V10_0 = new ServerVersion(10, 0, 0, 0);
	public static final ServerVersion V11_0 = new ServerVersion(11, 0, 0, 0);
	public static final ServerVersion V12_0 = new ServerVersion(12, 0, 0, 0);

	private final int[] parts;

	public ServerVersion(int major, int minor, int revision, int build) {
		parts = new int[] { major, minor, revision, build };
	}

	/** Reads the leading numbers of a version text such as "10.6.12-MariaDB" or "8.1.7.0"; missing parts are 0. */
	public static ServerVersion parse(String text) {
		int[] p = new int[4];
		int i = 0, n = 0;
		if (text != null) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\D*(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:\\.(\\d+))?").matcher(text);
			if (m.find()) {
				for (i = 0; i < 4; i++) {
					if (m.group(i + 1) != null) {
						p[i] = Integer.parseInt(m.group(i + 1));
						n++;
					}
				}
			}
		}
		return n == 0 ? UNKNOWN : new ServerVersion(p[0], p[1], p[2], p[3]);
	}

	public int getMajor() {
		return parts[0];
	}

	public int getMinor() {
		return parts[1];
	}

	public int compareTo(ServerVersion other) {
		for (int i = 0; i < 4; i++) {
			if (parts[i] != other.parts[i])
				return parts[i] < other.parts[i] ? -1 : 1;
		}
		return 0;
	}

	public boolean equalsMajorMinorRevision(ServerVersion other) {
		return other != null && parts[0] == other.parts[0] && parts[1] == other.parts[1] && parts[2] == other.parts[2];
	}

	public String toString() {
		return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
	}
}
