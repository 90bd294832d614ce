package com.lanmebex.platform.services.service.account;

/**
 * What an account's auth value is: a mobile number, an e-mail address, a nickname, or the id of a
 * third-party account.
 */
public enum AuthValueType {
	MOBILE,
	EMAIL,
	NICK,
	WEIXIN,
	WEIBO,
	QQ
}
