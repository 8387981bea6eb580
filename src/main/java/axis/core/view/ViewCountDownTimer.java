package axis.core.view;

import axis.common.axCountDownTimer;

class ViewCountDownTimer extends axCountDownTimer{
    final axis.core.view.axView owner;
    ViewCountDownTimer(axis.core.view.axView _owner, long millisInFuture, long countDownInterval,String key) {
        super(millisInFuture, countDownInterval,key);
        owner=_owner;
    }
    @Override public void onTick(long millisUntilFinished) {}
    /**
     * Drops itself from owner.m_timerTable before handling the timeout. A null m_timerTable skips both
     * steps.
     */
    @Override public void onFinish() {
        if(owner.m_timerTable!=null){
            owner.m_timerTable.remove(getKey());
            owner.handleTimeout(getKey());
        }
    }
}
