/*
 * Serves a JSON API from data that the constructor loads once from redpacket-data.json. Paths
 * under /bank/ return plain lists, and /token gives out a random UUID token for an appUserId.
 * Every other path first needs the x-app-user-id and x-auth-token headers to match a token it has
 * issued. Only then does it read the account, the records or the error-log data. Object replies
 * are built by result as code, msg and data.
 */
package stubs;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the red-packet server (RedPacket's rp_server_url), its data (banks, accounts,
 * records) from redpacket-data.json beside it. Issues tokens; every object reply is
 * {"code", "msg", "data"}, code "0000" on success and "-1" for a missing or unknown token;
 * bank lists are plain arrays. Keeps the error logs that it is sent.
 */
public class RedPacketStub extends StubServer {

    /** The tokens issued, each with the app user it is for. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The error log lines received. */
    public final List<String> errorLogs = new CopyOnWriteArrayList<>();
    private final Map<String, Object> data;

    public RedPacketStub(String address) throws IOException {
        super(address);
        try (Reader in = new InputStreamReader(RedPacketStub.class.getResourceAsStream("/redpacket-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/bank/")) {
            List<Map<String, Object>> list = bankList(path, query);
            if (list == null) {
                json(exchange, 404, result("404", "没有该省份", null));
            } else {
                json(exchange, 200, list);
            }
            return;
        }
        if (path.equals("/token")) {
            Map<String, String> tokenData = GSON.fromJson(text, Map.class);
            String appUserId = tokenData == null ? null : tokenData.get("appUserId");
            if (appUserId == null || appUserId.isEmpty() || tokenData.get("imToken") == null) {
                json(exchange, 200, result("1001", "缺少用户信息", null));
            } else {
                String token = UUID.randomUUID().toString();
                tokens.put(token, appUserId);
                json(exchange, 200, result("0000", "成功", Collections.singletonMap("token", token)));
            }
            return;
        }
        String user = exchange.getRequestHeaders().getFirst("x-app-user-id");
        String token = exchange.getRequestHeaders().getFirst("x-auth-token");
        if (token == null || user == null || !user.equals(tokens.get(token))) {
            json(exchange, 200, result("-1", "token无效", null));
            return;
        }
        Map<String, Object> account = ((Map<String, Map<String, Object>>) data.get("accounts")).get(user);
        switch (path) {
            case "/card":
            case "/payinfo":
                json(exchange, 200, account == null ? result("1002", "用户不存在", null)
                        : result("0000", "成功", account.get(path.equals("/card") ? "card" : "pay")));
                break;
            case "/records":
                json(exchange, 200, result("0000", "成功", records(user, form(text))));
                break;
            case "/errorlog":
                Collections.addAll(errorLogs, text.split("\n"));
                json(exchange, 200, result("0000", "成功", Collections.singletonMap("received", errorLogs.size())));
                break;
            default:
                json(exchange, 404, result("404", "未知接口", null));
        }
    }

    /** Provinces, the cities of a province (null for an unknown one), or branches by bank, city and keyword. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> bankList(String path, Map<String, String> query) {
        if (path.equals("/bank/province")) {
            return (List<Map<String, Object>>) data.get("provinces");
        }
        if (path.equals("/bank/city")) {
            return ((Map<String, List<Map<String, Object>>>) data.get("cities")).get(query.get("code"));
        }
        List<Map<String, Object>> branches = new ArrayList<>();
        for (Map<String, Object> branch : (List<Map<String, Object>>) data.get("branches")) {
            if (branch.get("bankCode").equals(query.get("bankCode")) && branch.get("cityCode").equals(query.get("cityCode"))
                    && ((String) branch.get("branchName")).contains(query.getOrDefault("keyword", ""))) {
                branches.add(branch);
            }
        }
        return branches;
    }

    /** One page of the user's records of a type, with the sums of all of them. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> records(String user, Map<String, String> request) {
        int page = Integer.parseInt(request.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(request.getOrDefault("pageSize", "10"));
        List<Map<String, Object>> ofType = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> record : ((Map<String, List<Map<String, Object>>>) data.get("records")).getOrDefault(user, List.of())) {
            if (String.valueOf(((Number) record.get("type")).intValue()).equals(request.get("type"))) {
                ofType.add(record);
                total = total.add(new BigDecimal((String) record.get("moneyAmount")));
            }
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("totalMoney", total.toPlainString());
        head.put("totalCount", ofType.size());
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("page", page);
        pageInfo.put("pageSize", pageSize);
        pageInfo.put("total", ofType.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("head", head);
        // Pages start at 1, and from is clamped to the range 0 to size. Page 0 therefore gives the
        // first page, and a page past the end gives an empty list. With 25 records and pageSize
        // 10, page 3 gives indexes 20 to 24.
        int from = Math.min(ofType.size(), Math.max(0, (page - 1) * pageSize));
        reply.put("list", ofType.subList(from, Math.min(ofType.size(), from + pageSize)));
        reply.put("page", pageInfo);
        return reply;
    }

    private static Map<String, Object> result(String code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
