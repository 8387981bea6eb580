/*
 * Tracks a connection's progress as one integer step that callers move forward, move back or set
 * directly. The connection counts as finished once the step reaches 9, which comes before the last
 * defined step values 10 and 11.
 */
package app.connect;

public class ConnectStep {
	//서버 접속 단계 값
	public static final int ConnectStatusStepStart = 0;
	public static final int ConnectStatusStepVERSION = 1;
	public static final int ConnectStatusStepASSET = 2;
	public static final int ConnectStatusStepASSETDownload = 3;
	public static final int ConnectStatusStepCHECKKEY = 4;
	public static final int ConnectStatusStepLOGIN = 5;
	public static final int ConnectStatusStepCLOUD = 6;
	public static final int ConnectStatusStepPUSH = 7;
	public static final int ConnectStatusStepStartGoogleInApp = 8;
	public static final int ConnectStatusStepSendPurchaseList = 9;
	public static final int ConnectStatusStepPurchaseList = 10;
	public static final int ConnectStatusStepEnd = 11;
	/**
	 * Steps 9, 10 and 11 all count as finished, so completion does not wait for the purchase list
	 * or end steps.
	 */
	public static final int COUNT_FINAL_STEP = 9;		//접속 완료로 판단하는 스텝 값
	
	public boolean isFirstConnect = true;		//처음 접속 여부를 판단하기 위한 값
	
	private int step = ConnectStatusStepStart;		//접속 서버의 스텝 값
	
	public  int  getCurrentStep() {return this.step;}
	public  void initStep() {this.step= ConnectStep.ConnectStatusStepStart; }
	public  boolean isFinished() {return (step >= COUNT_FINAL_STEP) ? true : false;}

	/**
	 * The step is not clamped here or in the setters, so it can go below 0 or above 11.
	 */
	public  void setBeforeStep() {this.step-=1; }
	public  void setCurrentStep(int value) {this.step = value; }
	public  void setNextStep() {this.step+=1; }
}
