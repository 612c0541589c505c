// Stand-in for the vendor's sign-in and user service: accounts, verification and picture codes, password reset and change, account info.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Accounts live in memory. Sign-in accepts only accounts registered here, through /user/register
 * or a test's {@link #registerAccount}. Each code issued for an account (verification or picture
 * code) replaces the one before and is readable with {@link #issuedCode}.
 */
public final class Users implements HttpHandler {
    /** 3x5 pixel digits, one bit per pixel, row by row from the top left. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    static final class Account {
        String userId;
        String loginKey;
        String password;
        String email = "";
        String mobile = "";
        String serialNo = "";
        String country = "";
        String token;
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, String> codes = new LinkedHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;

    /** Adds an account that can sign in with loginKey (or email) and password; returns its user_id. */
    public synchronized String registerAccount(String loginKey, String password, String email, String serialNo) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.loginKey = loginKey;
        a.password = password;
        a.email = email == null ? "" : email;
        a.serialNo = serialNo == null ? "" : serialNo;
        accounts.add(a);
        return a.userId;
    }

    /** The code last issued for the account (e-mail, phone or login name), or null. */
    public synchronized String issuedCode(String account) {
        return codes.get(key(account));
    }

    @Override
    public void handle(final HttpExchange ex) throws IOException {
        Http.serveForm(ex, this, (service, form) -> answer(service, form, "http://" + ex.getRequestHeaders().getFirst("Host")));
    }

    private Object answer(String service, Map<String, String> form, String base) throws IOException {
        if ("codeImage".equals(service)) {
            byte[] png = codeImage(form.get("account"));
            return png == null ? new Http.Plain(404, "text/plain", "no code") : new Http.Plain(200, "image/png", png);
        } else if ("login".equals(service)) {
            Account a = find(form.get("login_key"));
            if (a == null || !a.password.equals(form.get("password"))) {
                return Http.reply(30002, "wrong account or password");
            }
            a.token = UUID.randomUUID().toString().replace("-", "");
            return data(Http.reply(0, "ok"), user(a));
        } else if ("register".equals(service)) {
            String loginKey = value(form, "login_key");
            String code = codes.get(key(loginKey));
            if (code == null || !code.equals(form.get("code"))) {
                return Http.reply(1025, "wrong verification code");
            }
            if (loginKey.length() == 0 || value(form, "password").length() == 0) {
                return Http.reply(30006, "account and password are required");
            }
            if (find(loginKey) != null || find(form.get("email")) != null) {
                return Http.reply(30001, "account exists");
            }
            registerAccount(loginKey, form.get("password"), form.get("email"), form.get("serial_no"));
            Account a = accounts.get(accounts.size() - 1);
            a.mobile = value(form, "telephone").length() > 0 ? form.get("telephone") : value(form, "mobile");
            a.country = value(form, "country");
            codes.remove(key(loginKey));
            return data(Http.reply(0, "ok"), user(a));
        } else if ("info".equals(service)) {
            Account a = null;
            for (Account each : accounts) {
                if (each.serialNo.length() > 0 && each.serialNo.equals(form.get("serial_no"))) {
                    a = each;
                }
            }
            if (a == null) {
                return Http.reply(10001, "no such account");
            }
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("user_name", a.loginKey);
            info.put("mobile", a.mobile);
            info.put("email", a.email);
            info.put("country", a.country);
            info.put("is_bind_mobile", a.mobile.length() > 0 ? 1 : 0);
            info.put("is_bind_email", a.email.length() > 0 ? 1 : 0);
            return data(Http.reply(0, "ok"), info);
        } else if ("pictureCode".equals(service) || "sendCode".equals(service)) {
            String account = value(form, "account");
            if (account.length() == 0 || ("3".equals(form.get("type")) && find(account) == null)) {
                return Http.reply(110001, "no such account");
            }
            codes.put(key(account), String.format("%04d", random.nextInt(10000)));
            Map<String, Object> reply = Http.reply(0, "ok");
            if ("pictureCode".equals(service)) {
                Map<String, Object> url = new LinkedHashMap<String, Object>();
                url.put("url", base + "/user/codeImage?account=" + URLEncoder.encode(account, "UTF-8"));
                reply.put("data", url);
            }
            return reply;
        } else if ("checkCode".equals(service)) {
            String code = codes.get(key(form.get("account")));
            return code != null && code.equals(form.get("code")) ? Http.reply(0, "ok") : Http.reply(110101, "wrong verification code");
        } else if ("resetPassword".equals(service)) {
            Account a = find(form.get("account"));
            String code = codes.get(key(form.get("account")));
            if (a == null) {
                return Http.reply(110201, "no such account");
            } else if (code == null || !code.equals(form.get("code"))) {
                return Http.reply(110101, "wrong verification code");
            } else if (value(form, "password").length() == 0 || !form.get("password").equals(form.get("confirm_password"))) {
                return Http.reply(110202, "passwords differ");
            }
            a.password = form.get("password");
            a.token = null;
            codes.remove(key(form.get("account")));
            return Http.reply(0, "ok");
        } else if ("changePassword".equals(service)) {
            Account a = signedIn(form);
            if (a == null) {
                return Http.reply(1023, "invalid token");
            } else if (!a.password.equals(form.get("password"))) {
                return Http.reply(30002, "wrong password");
            } else if (value(form, "new_password").length() == 0) {
                return Http.reply(30006, "password is required");
            }
            a.password = form.get("new_password");
            return Http.reply(0, "ok");
        } else if ("checkEmail".equals(service)) {
            return find(form.get("email")) == null ? Http.reply(0, "ok") : Http.reply(30001, "account exists");
        } else if ("countryList".equals(service)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            list.add(country("Canada", "137", 1));
            list.add(country("Mexico", "235", 52));
            list.add(country("United States", "325", 1));
            return data(Http.reply(0, "ok"), list);
        } else if ("unbindEmail".equals(service)) {
            Account a = signedIn(form);
            if (a == null) {
                return Http.reply(1023, "invalid token");
            }
            a.email = "";
            return Http.reply(0, "ok");
        }
        return null;
    }

    /** The first account whose user_id and token are the form's, or null. */
    private Account signedIn(Map<String, String> form) {
        for (Account a : accounts) {
            if (a.userId.equals(form.get("user_id")) && a.token != null && a.token.equals(form.get("token"))) {
                return a;
            }
        }
        return null;
    }

    /** The account whose login name, e-mail or phone is account (case ignored), or null. */
    private Account find(String account) {
        if (account == null || account.length() == 0) {
            return null;
        }
        for (Account a : accounts) {
            if (account.equalsIgnoreCase(a.loginKey) || account.equalsIgnoreCase(a.email) || account.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private synchronized byte[] codeImage(String account) throws IOException {
        String code = codes.get(key(account));
        if (code == null) {
            return null;
        }
        int scale = 6;
        BufferedImage img = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                int col = x / scale - 1;
                int row = y / scale - 1;
                boolean ink = col >= 0 && col % 4 < 3 && col / 4 < code.length() && row >= 0 && row < 5
                        && (DIGITS[code.charAt(col / 4) - '0'] >> (14 - row * 3 - col % 4) & 1) == 1;
                img.setRGB(x, y, ink ? 0x1A237E : 0xFFF8E1);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> user(Account a) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("user_id", a.userId);
        user.put("user_name", a.loginKey);
        user.put("token", a.token);
        return user;
    }

    private static Map<String, Object> country(String display, String ncode, int preCode) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("display", display);
        c.put("ncode", ncode);
        c.put("is_sms", 0);
        c.put("pre_code", preCode);
        return c;
    }

    private static Map<String, Object> data(Map<String, Object> reply, Object data) {
        reply.put("data", data);
        return reply;
    }

    private static String value(Map<String, String> form, String name) {
        String v = form.get(name);
        return v == null ? "" : v.trim();
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase();
    }
}
