/* Stand-in of the platform: raised before an operation runs. */
package kd.bos.form.events;

public class BeforeDoOperationEventArgs {
    private final String operateKey;

    public BeforeDoOperationEventArgs(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperateKey() {
        return operateKey;
    }
}
