/*
 * Sends through MailDao.sendonemail to a GreenMail SMTP server started by the JUnit extension. A
 * semicolon-separated list of two recipients must yield one message each, with the given sender,
 * subject and text. An empty recipient list makes the call fail with EJBException.
 */
package entCrm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.ejb.EJBException;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * MailDao sends through the SMTP server of the settings (mail.smtp.host=localhost,
 * mail.smtp.port=3025 in the test settings), here a local GreenMail server.
 */
public class MailDaoTest {
	/**
	 * The extension starts the server on GreenMail's test SMTP setup for each test, so messages
	 * received by one test are not counted in another.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	@Test
	public void sendsOneMailToEachRecipient() throws Exception {
		new MailDao().sendonemail("erp@example.com", "a@example.com;b@example.com", "合同【C1】已审核通过",
				"合同【C1】已审核通过，请及时跟进。");
		MimeMessage[] msgs = greenMail.getReceivedMessages();
		// The two addresses give two messages.
		assertEquals(2, msgs.length);
		assertEquals("合同【C1】已审核通过", msgs[0].getSubject());
		assertEquals("erp@example.com", msgs[0].getFrom()[0].toString());
		assertTrue(((String) msgs[0].getContent()).contains("请及时跟进"));
	}

	@Test
	public void failsWithoutRecipient() {
		assertThrows(EJBException.class, () -> new MailDao().sendonemail("erp@example.com", "", "t", "c"));
	}
}
