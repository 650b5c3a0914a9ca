package renlanor.security.core.authentication.encryption;

/**
 * Password encryption of the sign-in service, which is not part of this program. The interface
 * proxy only hands the host's "shaPasswordEncryptor" bean on.
 */
public interface PasswordEncryptor {
}
