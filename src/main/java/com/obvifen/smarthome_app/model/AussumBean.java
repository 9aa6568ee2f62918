/*
 * Response envelope with a code, message and success flag, whose data carries an assumed role
 * user, temporary access credentials with expiry and token, and a request id.
 */
package com.obvifen.smarthome_app.model;

public class AussumBean {


	public String code;
	public Data data;
	public String msg;
	public String success;

	public class AssumedRoleUser {


		public String arn;
		public String assumedRoleId;
	}

	public class Credentials {



		public String accessKeyId;
		public String accessKeySecret;
		public String expiration;
		public String securityToken;

	}

	public class Data  {



		public AssumedRoleUser assumedRoleUser;
		public Credentials credentials;
		public String requestId;

	}
}
