/*
 * Sends one plain-text mail through the SMTP server named in the system settings. sendonemail
 * reads the host and the optional port, splits the recipient list and builds a UTF-8 MimeMessage
 * in a new Session. It then hands the message to Transport. Any failure, including a missing host
 * or an empty recipient list, is logged and rethrown as an EJBException that carries the handled
 * message.
 */
package entCrm;

import common.log.Logger;

import enterbean.SystemConfig;

import java.util.ArrayList;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import salmng.ExceptionHandle;

/**
 * <p>Title: 邮件发送</p>
 * <p>Description: 经系统设置中的 SMTP 服务器(mail.smtp.host, mail.smtp.port)发送邮件。</p>
 */
public class MailDao {
	static Logger log = new Logger();

	public MailDao() {
	}

	/**
	 * 发送一封邮件
	 * @param from 发件人邮箱
	 * @param to 收件人邮箱, 多个以 ";" 或 "," 分隔
	 * @param title 标题
	 * @param content 正文(纯文本)
	 */
	public void sendonemail(String from, String to, String title, String content) throws EJBException {
		try {
			String host = SystemConfig.getValue("mail.smtp.host");
			String port = SystemConfig.getValue("mail.smtp.port");
			if (host == null || host.equals("")) {
				throw new Exception("没有设置邮件服务器(mail.smtp.host)");
			}
			ArrayList addrs = new ArrayList();
			String[] tos = (to == null ? "" : to).split("[;,]");
			for (int i = 0; i < tos.length; i++) {
				if (!tos[i].trim().equals("")) {
					addrs.add(new InternetAddress(tos[i].trim()));
				}
			}
			if (addrs.size() == 0) {
				throw new Exception("没有收件人");
			}
			Properties props = new Properties();
			props.put("mail.transport.protocol", "smtp");
			props.put("mail.smtp.host", host);
			// Without a port setting the property is left unset and JavaMail falls back to its
			// default SMTP port.
			if (port != null && !port.equals("")) {
				props.put("mail.smtp.port", port);
			}
			Session session = Session.getInstance(props);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from == null ? "" : from.trim()));
			message.setRecipients(Message.RecipientType.TO,
					(InternetAddress[]) addrs.toArray(new InternetAddress[addrs.size()]));
			message.setSubject(title == null ? "" : title, "UTF-8");
			message.setText(content == null ? "" : content, "UTF-8");
			message.setSentDate(new java.util.Date());
			Transport.send(message);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "MailDao", "sendonemail()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}
}
