/* Stand-in of the platform: the request's context; the current user is a setting of the example and the tests. */
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CONTEXT = new RequestContext();
    private Long currUserId;

    public static RequestContext get() {
        return CONTEXT;
    }

    public Long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(Long currUserId) {
        this.currUserId = currUserId;
    }
}
