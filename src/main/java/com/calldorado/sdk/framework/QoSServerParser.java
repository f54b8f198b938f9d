/*
 * Turns a JSON array of server objects into QoSServer entries, each holding a server text,
 * download and upload throughput texts and coordinates. A missing key becomes null for the text
 * fields or the sentinel value for the coordinates. Only parseServers calls the private setters,
 * so entries are read-only to other callers.
 */
package com.calldorado.sdk.framework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class QoSServerParser {

	private static String logTag = "TTQoSQT";

	protected static ArrayList<QoSServer> parseServers(JSONArray jsonServerArray) {
		ArrayList<QoSServer> serverArray = new ArrayList<>();

		try {
			// The first exception ends the loop and is logged, and entries parsed before it are
			// kept: if the third element is not an object, the first two are returned. A null
			// array also ends up here and gives an empty list.
			for (int i = 0; i < jsonServerArray.length(); ++i) {
				JSONObject jsonServer = jsonServerArray.getJSONObject(i);
				if (jsonServer != null) {
					QoSServer server = new QoSServer();
					if (jsonServer.has("server")) {
						server.setServer(jsonServer.getString("server"));
					} else {
						server.setServer(null);
					}
					if (jsonServer.has("downloadThroughput")) {
						server.setDownloadThroughput(jsonServer.getString("downloadThroughput"));
					} else {
						server.setDownloadThroughput(null);
					}
					if (jsonServer.has("uploadThroughput")) {
						server.setUploadThroughput(jsonServer.getString("uploadThroughput"));
					} else {
						server.setUploadThroughput(null);
					}
					if (jsonServer.has("latitude")) {
						server.setLatitude(jsonServer.getDouble("latitude"));
					} else {
						server.setLatitude(TUException.getSentinelValue());
					}
					if (jsonServer.has("longitude")) {
						server.setLongitude(jsonServer.getDouble("longitude"));
					} else {
						server.setLongitude(TUException.getSentinelValue());
					}
					serverArray.add(server);
				}
			}
		} catch (Exception e) {
			LoggerRegistry.report(LogLevel.WARNING.minCode, logTag,
					" JSONException getting QT server array: " + e.getLocalizedMessage(), e);
		}

		return serverArray;
	}

	protected static class QoSServer {

		private String server;
		private String downloadThroughput;
		private String uploadThroughput;
		/**
		 * Defaults to the sentinel, which parseServers also stores when the key is missing.
		 */
		private double latitude = TUException.getSentinelValue();
		private double longitude = TUException.getSentinelValue();

		private void setServer(String server) {
			this.server = server;
		}

		private void setDownloadThroughput(String throughput) {
			downloadThroughput = throughput;
		}

		private void setUploadThroughput(String throughput) {
			uploadThroughput = throughput;
		}

		protected String getDownloadThroughput() {
			return downloadThroughput;
		}

		protected String getUploadThroughput() {
			return uploadThroughput;
		}

		protected double getLatitude() {
			return latitude;
		}

		protected double getLongitude() {
			return longitude;
		}

		protected String getServer() {
			return server;
		}

		@Override
		public String toString() {
			// Produces JSON-like text without escaping. A null server appears as "null" inside
			// quotes, and a quote inside a value would break the output.
			return "{" +
					"\"server\": \"" + getServer() + "\"," +
					"\"downloadThroughput\": \"" + getDownloadThroughput() + "\"," +
					"\"uploadThroughput\": \"" + getUploadThroughput() + "\"," +
					"\"longitude\": " + getLongitude() + "," +
					"\"latitude\": " + getLatitude() +
					"}";
		}

		private void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		private void setLatitude(double latitude) {
			this.latitude = latitude;
		}
	}
}
