package com.privenex.network;

/**
 * 네트워크 업무 처리 중 발생한 오류를 표시하기 위한 상수
 */
public class NetworkError {

	/**
	 * 네트워크 환경 자체가 접속된 상태 아님
	 */
	public final static int NOT_CONNECTED = -1;
	
	/**
	 * 잘못된 파라미테 값
	 */
	public final static int BAD_REQUEST_PARAM = -2;
	
	/**
	 * response로 온 tpye이 지원되지 않음
	 */
	public final static int NOT_SUPPORT_TYPE = -3;
	
	/**
	 * 응답 대기 Time out발생
	 */
	public final static int HANDLER_TIMEOUT = -4;

	/**
	 * 응답 데이터 type을 착오
	 */
	public final static int CONTENT_TYPE_MISS = -5;
	
	/**
	 * java.lang.OutOfMemoryError
	 */
	public final static int OutOfMemoryError = -6;
	
	/**
	 * java.net.MalformedURLException
	 * request에서 잘못된 URL String을 전송
	 */
	public final static int MalformedURLException = -7;
	
	/**
	 * java.io.UnsupportedEncodingException
	 * request에서 지원되지 않는 Encoding Type을 전송
	 */
	public final static int UnsupportedEncodingException = -8;
	
	/**
	 * java.lang.IllegalStateException
	 * request에서 서버와의 Connection상의 이유로 전송
	 */
	public final static int IllegalStateException = -9;
	
	/**
	 * session Login Fail등의 사유로 정상적인 session Cookie를 얻지 못한경우
	 */
	public final static int Exception = -10;
	
}
