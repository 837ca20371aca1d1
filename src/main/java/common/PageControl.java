/*
 * Has no fields and no behaviour; creating one has no effect.
 */
package common;

/**
 * 分页控制。调用者只建立它, 不调用成员。
 */
public class PageControl {
	public PageControl() {
	}
}
