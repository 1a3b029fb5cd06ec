package com.selrator.appex.user.activity;

public final class R {

	private R() {
	}
}
