package ixrano.platform6.core.rest.msg;

/**
 * Stand-in for the platform's two-part REST body.
 */
public class Muti2Bean<A, B> {

    private A dto1;
    private B dto2;

    public A getDto1() {
        return dto1;
    }

    public void setDto1(A dto1) {
        this.dto1 = dto1;
    }

    public B getDto2() {
        return dto2;
    }

    public void setDto2(B dto2) {
        this.dto2 = dto2;
    }
}
