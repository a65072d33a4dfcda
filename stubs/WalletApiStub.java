/*
 * Sends form-encoded bodies by path to in-memory handlers and answers each with HTTP status 200
 * and a JSON code/info map, where 101 means success. fetchSmsCode stores a random six-digit code
 * per phone and returns it in codemsg. register needs that code and removes it on success;
 * /register uses the username as both mobile and name. A user's id is the user count plus one at
 * the time it is created.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wallet's own API server (AppNetworkUtils' app_server_url): SMS codes, users,
 * registration and nickname changes, kept in memory. Replies are BaseData: code 101 on success,
 * another code with an info text otherwise.
 */
public class WalletApiStub extends StubServer {

    public static class User {
        public String id;
        public String mobile;
        public String name;
        public String pwd;
        public String nick;
        public String avatar;
    }

    /** The users by name. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last code sent to each phone, as its SMS would show it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public WalletApiStub(String address) throws IOException {
        super(address);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
        Map<String, Object> reply;
        switch (path) {
            case "/fetchSmsCode":
                reply = fetchSmsCode(f.get("phone"));
                break;
            case "/register":
                reply = register(f.get("username"), f.get("username"), f.get("pwd"), f.get("code"), null, null);
                break;
            case "/register1":
                reply = register(f.get("mobile"), f.get("name"), f.get("pwd"), f.get("code"), f.get("nick"), f.get("avatar"));
                break;
            case "/updatenickname":
                reply = updateNickname(f.get("userId"), f.get("nick"), f.get("avatar"));
                break;
            default:
                reply = result(404, "未知接口");
        }
        json(exchange, 200, reply);
    }

    private Map<String, Object> fetchSmsCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(102, "手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        Map<String, Object> reply = result(101, "验证码已发送");
        reply.put("codemsg", code);
        return reply;
    }

    private synchronized Map<String, Object> register(String mobile, String name, String pwd, String code,
                                                      String nick, String avatar) {
        if (mobile == null || code == null || !code.equals(codes.get(mobile))) {
            return result(103, "验证码错误");
        }
        if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
            return result(102, "用户名和密码不能为空");
        }
        if (users.containsKey(name)) {
            return result(105, "用户名已被注册");
        }
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.mobile = mobile;
        user.name = name;
        user.pwd = pwd;
        user.nick = nick;
        user.avatar = avatar;
        users.put(name, user);
        codes.remove(mobile);
        return result(101, "注册成功");
    }

    private Map<String, Object> updateNickname(String userId, String nick, String avatar) {
        for (User user : users.values()) {
            if (user.id.equals(userId)) {
                user.nick = nick;
                user.avatar = avatar;
                return result(101, "修改成功");
            }
        }
        return result(106, "用户不存在");
    }

    private static Map<String, Object> result(int code, String info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("info", info);
        return reply;
    }
}
