/*
 * Stand-in for SAP Java Connector 2 (com.sap.mw.jco), which no registry here serves.
 * It holds only what com.quarato.access.Access calls. The host name given to a client
 * pool is the path of a text file on this machine that describes an SAP system (see
 * stubs/sap-system.txt); a repository reads the system's functions, structures and
 * tables from that file. Sign-in is not checked.
 */
package com.sap.mw.jco;

import java.util.HashMap;
import java.util.Map;

public class JCO {
	public static final int TYPE_STRUCTURE = 1;
	public static final int TYPE_TABLE = 2;

	private static final PoolManager POOL_MANAGER = new PoolManager();

	public static class Pool {
		final String hostName;

		Pool(String hostName) {
			this.hostName = hostName;
		}
	}

	public static class PoolManager {
		private final Map<String, Pool> pools = new HashMap<String, Pool>();

		public synchronized Pool getPool(String name) {
			return pools.get(name);
		}
	}

	public static PoolManager getClientPoolManager() {
		return POOL_MANAGER;
	}

	public static void addClientPool(String name, int mode, String client, String user, String password,
			String language, String hostName, String systemName, String groupName) {
		synchronized (POOL_MANAGER) {
			POOL_MANAGER.pools.put(name, new Pool(hostName));
		}
	}

	public static IRepository createRepository(String name, String poolName) {
		Pool pool = POOL_MANAGER.getPool(poolName);
		if (pool == null) {
			throw new IllegalStateException("No client pool named " + poolName);
		}
		return new Repository(pool.hostName);
	}
}
