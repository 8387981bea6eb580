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
     * Drops itself from owner.timers before handling the timeout. A null timers map skips both
     * steps.
     */
    @Override public void onFinish() {
        if(owner.timers!=null){
            owner.timers.remove(getKey());
            owner.handleTimeout(getKey());
        }
    }
}
