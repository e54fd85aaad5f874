// Part of the shop server stand-in (see ShopServer): accounts and profiles and the
// contact form: sign-up, sign-in (e-mail or a third-party platform) issuing a token,
// forgotten password, sign-out, password, profile fields, avatar upload, e-mail change with a mailed
// code. Passwords are kept as given (a stand-in); a call that needs a user is refused without a token.
package shopserver;

import com.google.gson.JsonObject;

import shopserver.ShopServer.ApiError;
import shopserver.ShopState.User;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Registers the account routes on the server. Each route is a lambda that reads request fields
 * with defaults and either returns a value for the reply or throws ApiError with one of the codes
 * declared here, and routes that need an account call requireUser. Third-party sign-in builds an
 * e-mail from the platform and the phoneId with non-alphanumerics removed, and registers that
 * account with a random password the first time it is seen. An e-mail change takes two calls:
 * verify/code stores a six-digit code with its address, then validation checks both and clears
 * them.
 */
final class UserApi {

    static final int WRONG_PASSWORD = 1001, UNKNOWN_ACCOUNT = 1002, TAKEN = 1003, BAD_FIELD = 1004, WRONG_CODE = 1005;
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private UserApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/user/register", r -> {
            String email = r.string("userName", "").trim();
            String password = r.string("password", "");
            if (!email.matches(EMAIL) || password.length() < 6) {
                throw new ApiError(BAD_FIELD, "Enter a valid e-mail and a password of at least 6 characters");
            }
            if (r.state.userByEmail(email) != null) {
                throw new ApiError(TAKEN, "This e-mail is already registered");
            }
            r.state.register(email, password);
            return true;
        });
        server.route("v1/user/login", r -> {
            User user = r.state.userByEmail(r.string("userName", "").trim());
            if (user == null) {
                throw new ApiError(UNKNOWN_ACCOUNT, "No account uses this e-mail");
            }
            if (!user.password.equals(r.string("password", ""))) {
                throw new ApiError(WRONG_PASSWORD, "Wrong e-mail or password");
            }
            r.state.signIn(user);
            return profile(user, false);
        });
        server.route("v1/thirdPartyAccount/login", r -> {
            // The platform stand-ins report no account of their own: one account per platform and device.
            String platform = r.string("platform", "").toLowerCase();
            if (platform.isEmpty()) {
                throw new ApiError(BAD_FIELD, "Unknown sign-in platform");
            }
            String name = platform + "-" + r.string("phoneId", "device").replaceAll("[^A-Za-z0-9]", "") + "@" + platform + ".example";
            User user = r.state.userByEmail(name);
            boolean created = user == null;
            if (created) {
                user = r.state.register(name, Long.toHexString(ThreadLocalRandom.current().nextLong()));
            }
            r.state.signIn(user);
            return profile(user, created);
        });
        server.route("v1/user/forgetPassWord", r -> {
            if (r.state.userByEmail(r.string("userName", "").trim()) == null) {
                throw new ApiError(UNKNOWN_ACCOUNT, "No account uses this e-mail");
            }
            return null;
        });
        server.route("v1/user/logout", r -> {
            r.requireUser().token = null;
            return null;
        });
        server.route("v1/user/changePassword", r -> {
            User user = r.requireUser();
            if (!user.password.equals(r.string("password", ""))) {
                throw new ApiError(WRONG_PASSWORD, "The current password is wrong");
            }
            String next = r.string("newPassword", "");
            if (next.length() < 6) {
                throw new ApiError(BAD_FIELD, "The new password needs at least 6 characters");
            }
            user.password = next;
            return null;
        });
        server.route("v1/userExpandInfo/getUserInfo", r -> profile(r.requireUser(), false));
        server.route("v1/userExpandInfo/updateDisplayName", r -> {
            String name = r.string("displayName", "").trim();
            if (name.isEmpty()) {
                throw new ApiError(BAD_FIELD, "Enter a name");
            }
            r.requireUser().displayName = name;
            return null;
        });
        server.route("v1/userExpandInfo/updateSex", r -> {
            r.requireUser().sex = r.integer("sex", 0) == 1;
            return null;
        });
        server.route("v1/userExpandInfo/updateBirthday", r -> {
            User user = r.requireUser();
            String birthday = r.string("birthday", "");
            user.birthday = birthday.matches("\\d{4}-\\d{2}-\\d{2}")
                    ? LocalDate.parse(birthday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    : Long.parseLong(birthday);
            return null;
        });
        server.route("v1/userExpandInfo/updateCountry", r -> {
            User user = r.requireUser();
            user.countryId = r.integer("countryId", 0);
            user.country = r.string("country", "");
            return null;
        });
        server.route("v1/userExpandInfo/updateHeadPortrait", r -> {
            User user = r.requireUser();
            byte[] image = Base64.getDecoder().decode(r.string("multipart", ""));
            if (image.length == 0) {
                throw new ApiError(BAD_FIELD, "No picture was sent");
            }
            user.headPortrait = server.putImage("head-" + user.userId + "-" + System.nanoTime(), image);
            return null;
        });
        server.route("v1/user/email/verify/code", r -> {
            User user = r.requireUser();
            String email = r.string("email", "").trim();
            if (!email.matches(EMAIL)) {
                throw new ApiError(BAD_FIELD, "Enter a valid e-mail");
            }
            // The code is "mailed": the server keeps it with the address it went to.
            user.pendingEmail = email;
            user.emailCode = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
            return null;
        });
        server.route("v1/user/email/validation", r -> {
            User user = r.requireUser();
            if (user.emailCode == null || !user.emailCode.equals(r.string("code", "").trim())
                    || !r.string("email", "").trim().equalsIgnoreCase(user.pendingEmail)) {
                throw new ApiError(WRONG_CODE, "The verification code is wrong");
            }
            user.contactEmail = user.pendingEmail;
            user.pendingEmail = user.emailCode = null;
            return null;
        });
        server.route("v1/user/email/getter", r -> email(r.requireUser()));
        server.route("v1/contactUs/contact/way", r -> r.state.seedObject("contactUs"));
        server.route("v1/contactUs/add", r -> {
            JsonObject message = new JsonObject();
            for (String key : new String[] {"title", "content", "email"}) {
                String value = r.string(key, "").trim();
                if (value.isEmpty()) {
                    throw new ApiError(BAD_FIELD, "Fill in the " + key);
                }
                message.addProperty(key, value);
            }
            User user = r.user();
            message.addProperty("userId", user == null ? 0 : user.userId);
            r.state.contactMessages.add(message);
            return null;
        });
    }

    private static String email(User user) {
        return user.contactEmail != null ? user.contactEmail : user.email;
    }

    /** UserInfo: numbers are never null (the app's setters require them). */
    static JsonObject profile(User user, boolean newUser) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", String.valueOf(user.userId));
        info.addProperty("accessToken", user.token);
        info.addProperty("dueDate", 0);
        info.addProperty("userName", user.email);
        info.addProperty("headPortrait", user.headPortrait == null ? "" : user.headPortrait);
        info.addProperty("displayName", user.displayName);
        info.addProperty("birthday", user.birthday);
        if (user.sex != null) {
            info.addProperty("sex", user.sex);
            info.addProperty("sexName", user.sex ? "Female" : "Male");
        }
        int age = 0;
        if (user.birthday != 0) {
            LocalDate born = java.time.Instant.ofEpochMilli(user.birthday).atZone(ZoneId.systemDefault()).toLocalDate();
            age = Period.between(born, LocalDate.now()).getYears();
        }
        info.addProperty("age", age);
        info.addProperty("countryId", user.countryId);
        info.addProperty("country", user.country == null ? "" : user.country);
        info.addProperty("newUser", newUser);
        info.addProperty("email", email(user));
        return info;
    }
}
