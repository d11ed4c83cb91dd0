package com.privenex.network.download;

/**
 * name-value쌍의 HTTP 요청을 위해 정의된 클래스
 * Network download 작업에서 Post Method를 이용해 Parameter를 전달하는 경우 사용
 */
public interface NameValuePair {

	/**
	 * Request parameter의 이름을 리턴
	 * @return	
	 * 			Request parameter의 이름
	 */
	String getName();
	
	/**
	 * Request parameter의 값을 리턴
	 * @return
	 * 			Request parameter의 값
	 */
	String getValue();
	
}
