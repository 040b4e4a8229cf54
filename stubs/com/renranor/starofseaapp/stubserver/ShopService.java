/*
 * Stand-in for the shop server behind server/ServerDao (not served by any registry): answers
 * UserLogAPI.invokeService for every JUDGEMETHOD the app sends, keeping users, shops, goods,
 * carts, orders, addresses, friends, groups, cards, wallets and feedback in memory, seeded from
 * stubs/data/shop.txt. Every reply carries ERRORCODE ("0000" on success) and ERRORDESTRIPTION,
 * plus the keys and value types the calling screen reads. Payments keep the project's rule: a
 * wallet starts empty and changes only through the app's own operations or a test's own call
 * (creditWallet); Alipay/WeChat payments are never confirmed here.
 */
package com.renranor.starofseaapp.stubserver;

import com.renranor.starofseaapp.server.UserLogAPI;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends each request to the handler that register() stored under its JUDGEMETHOD, and turns any
 * Fail thrown by that handler into an error reply. An unknown method gives code 9999. Tables are
 * plain lists of HashMap rows, searched one row at a time through one() and all(). Every public
 * method except file() and the constructor is synchronized on this instance, so handlers change
 * those lists without further locking. Money is kept as two-decimal strings and read back through
 * money().
 */
public class ShopService implements UserLogAPI {

    /** A failed operation: its code and text become ERRORCODE and ERRORDESTRIPTION. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    /**
     * One handler per JUDGEMETHOD. register() fills this map once, from the constructor, and it is
     * only read afterwards.
     */
    private final Map<String, Function<Map<String, Object>, Map<String, Object>>> ops = new HashMap<>();
    /**
     * Concurrent because file() reads it without taking this object's lock.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Random for each instance and used only by sign(), so signatures from one run never match
     * those of another.
     */
    private final byte[] signKey = new byte[32];
    private final File seedFile;
    private final String filesUrl;
    private Map<String, List<Map<String, Object>>> db;
    /**
     * Suffix for order and batch numbers. reset() sets it to 1000 and submitOrder increments it
     * before each use, so the first number built ends in 1001.
     */
    private long seq;

    /**
     * @param seedFile the seed data (stubs/data/shop.txt)
     * @param filesUrl base URL under which uploaded pictures are served, e.g. http://127.0.0.1:8080/files
     */
    public ShopService(File seedFile, String filesUrl) {
        this.seedFile = seedFile;
        this.filesUrl = filesUrl;
        random.nextBytes(signKey);
        register();
        reset();
    }

    /** Drops everything the app changed and reloads the seed data. */
    public synchronized void reset() {
        try {
            db = Seed.load(seedFile, filesUrl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.clear();
        seq = 1000;
    }

    @Override
    public synchronized Map<String, Object> invokeService(Map<String, Object> argument) {
        // A null argument counts as an empty request. Its JUDGEMETHOD then reads as "", no handler
        // matches, and the reply is 9999.
        Map<String, Object> req = argument == null ? new HashMap<>() : argument;
        String method = s(req, "JUDGEMETHOD");
        Function<Map<String, Object>, Map<String, Object>> op = ops.get(method);
        if (op == null) {
            return err("9999", "未知的操作：" + method);
        }
        try {
            return op.apply(req);
        } catch (Fail f) {
            return err(f.code, f.getMessage());
        }
    }

    /** Picture uploaded through the app, by file name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------ test-only calls

    /** Test-only: pays money into a user's wallet, as a recharge confirmed outside the app would. */
    public synchronized void creditWallet(String uid, String amount, String title) {
        credit(userById(uid), money(amount), title == null ? "充值" : title);
    }

    /** Test-only: the card review a back office would do ("Y" passed, "N" refused with a reason). */
    public synchronized void reviewCard(String uid, boolean pass, String reason) {
        Map<String, Object> u = userById(uid);
        u.put("m_checkflag", pass ? "Y" : "N");
        u.put("m_reson", pass ? "" : (reason == null ? "" : reason));
    }

    /** Test-only: the merchant ships a paid order (state 1 becomes 2). */
    public synchronized void shipOrder(String orderno, String expressname, String expressnumber) {
        Map<String, Object> o = one("orders", "m_orderno", orderno);
        if (o == null || !"1".equals(o.get("m_state"))) {
            throw new IllegalStateException("no paid, unshipped order " + orderno);
        }
        o.put("m_state", "2");
        o.put("m_expressname", expressname == null ? "" : expressname);
        o.put("m_expressnumber", expressnumber == null ? "" : expressnumber);
    }

    /** Test-only: the last verification code texted to a phone (what its owner reads), or null. */
    public synchronized String sentCode(String phone) {
        String code = null;
        // Keeps scanning to the end, so the latest row wins.
        for (Map<String, Object> sms : all("sms", "m_phoneno", phone)) code = s(sms, "m_code");
        return code;
    }

    /** Test-only: the balance a user's wallet holds now, e.g. "12.50". */
    public synchronized String balance(String uid) {
        return s(userById(uid), "m_balance");
    }

    // ------------------------------------------------------------------ operations

    private void op(String name, Function<Map<String, Object>, Map<String, Object>> f) {
        ops.put(name, f);
    }

    private void register() {
        // ---- accounts
        op("USER-LOGIN", r -> {
            // The login name is matched against the m_phone column, so users log in by phone
            // number.
            Map<String, Object> u = one("users", "m_phone", s(r, "m_name"));
            if (u == null) throw fail("0001", "该用户不存在");
            if (!s(u, "pwd").equals(s(r, "m_password"))) throw fail("0002", "密码错误");
            return login(u);
        });
        op("UserReg_qq_weixin", r -> {
            String key = "bind_" + s(r, "m_sign");
            String threeid = s(r, "m_threeid");
            // An empty third-party id never matches, so an empty bind_ column cannot log anyone
            // in.
            Map<String, Object> u = threeid.isEmpty() ? null : one("users", key, threeid);
            if (u == null) throw fail("0001", "该第三方账号尚未绑定");
            return login(u);
        });
        op("Lock_qq_weixin", r -> {
            Map<String, Object> u = one("users", "m_phone", s(r, "m_phone"));
            if (u == null) throw fail("0001", "该账号不存在");
            if (!s(u, "pwd").equals(s(r, "m_pwd"))) throw fail("0003", "账号或密码错误");
            String key = "bind_" + s(r, "m_sign");
            String threeid = s(r, "m_threeid");
            if (threeid.isEmpty()) throw fail("0004", "第三方账号信息不完整");
            // Binding the same id again succeeds; only a different id already stored is refused.
            if (!s(u, key).isEmpty() && !s(u, key).equals(threeid)) throw fail("0002", "该账号已绑定其他第三方账号");
            u.put(key, threeid);
            if (s(u, "m_nickname").isEmpty()) u.put("m_nickname", s(r, "m_nickname"));
            return ok("绑定成功");
        });
        op("REGESTSEND-YANCODE", r -> {
            String phone = s(r, "m_phoneno");
            if (!phone.matches("1\\d{10}")) throw fail("0001", "请输入有效手机号码");
            if (s(r, "m_code").isEmpty()) throw fail("0003", "验证码为空");
            // Stores the code the app itself supplied so that sentCode can return it. Nothing is
            // delivered to the phone.
            Map<String, Object> sms = row("m_phoneno", phone, "m_code", s(r, "m_code"), "m_flag", s(r, "m_flag"), "m_buildtime", now());
            t("sms").add(sms);
            return ok("验证码已发送");
        });
        op("MYCENTERREGISTER", r -> {
            String phone = s(r, "m_phoneno");
            String pwd = s(r, "m_password");
            if (pwd.length() < 6) throw fail("0003", "密码不能少于6位数");
            Map<String, Object> u = one("users", "m_phone", phone);
            // m_type "1" sets a new password on an existing phone; any other type registers a new
            // account.
            if ("1".equals(s(r, "m_type"))) {
                if (u == null) throw fail("0001", "该手机号未注册");
                u.put("pwd", pwd);
                return ok("密码修改成功", "m_uid", s(u, "m_uid"), "m_session", s(u, "m_session"));
            }
            if (!phone.matches("1\\d{10}")) throw fail("0004", "请输入有效手机号码");
            if (u != null) throw fail("0001", "该手机号已注册");
            String invite = s(r, "m_invitecode");
            if (!invite.isEmpty() && one("users", "m_phone", invite) == null) throw fail("0002", "推荐人不存在");
            // The new uid is one above the highest numeric m_uid, or 10001 when there is none.
            String uid = next("users", "m_uid", 10001);
            Map<String, Object> nu = row("m_uid", uid, "m_phone", phone, "pwd", pwd, "m_checkflag", "NO",
                    "m_balance", "0.00", "m_crecomcode", invite, "m_buildtime", now(), "m_quesanswer", "0",
                    "m_touxiang", filesUrl + "/" + uid + "x.png", "m_session", token());
            t("users").add(nu);
            return ok("注册成功", "m_uid", uid, "m_session", s(nu, "m_session"));
        });
        op("UPDATEUSERINFO", r -> {
            Map<String, Object> u = user(r);
            String type = s(r, "m_type");
            String value = s(r, "m_value");
            // The array is indexed by the m_type number. Slots 0, 4 and 5 are null and refused.
            // Type 14 lies past the end of the array and is handled above as "bank,number".
            String[] keys = {null, "m_name", "m_sex", "m_birthday", null, null, "m_marriage", "m_edulevel", "m_house",
                    "m_houseaddress", "m_phone", "m_qq_email", "m_company", "m_jobname"};
            if ("14".equals(type)) {
                String[] parts = value.split(",", 2);
                if (parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty()) throw fail("0001", "银行卡信息不完整");
                u.put("m_bankname", parts[0]);
                u.put("m_bankno", parts[1]);
                return ok("修改成功");
            }
            // Only one or two digits are parsed. For example "007" or "x" becomes -1 and is
            // refused.
            int ti = type.matches("\\d{1,2}") ? Integer.parseInt(type) : -1;
            if (ti < 0 || ti >= keys.length || keys[ti] == null) throw fail("0001", "不支持的修改类型");
            if (ti == 10) {
                if (!value.matches("1\\d{10}")) throw fail("0003", "请输入有效手机号码");
                Map<String, Object> other = one("users", "m_phone", value);
                if (other != null && other != u) throw fail("0002", "该手机号已被使用");
            }
            u.put(keys[ti], value);
            return ok("修改成功");
        });
        op("UPDATEPICTURE", r -> {
            Map<String, Object> u = user(r);
            if (s(r, "m_headpic").isEmpty()) throw fail("0001", "图片为空");
            String url = saveFile(s(u, "m_uid") + "h" + ext(s(r, "m_filepix"), ".jpg"), s(r, "m_headpic"));
            u.put("m_headpic", url);
            u.put("m_imagetime", stamp());
            return ok("上传成功", "m_headpic", url);
        });
        op("UPDATENC", r -> {
            Map<String, Object> u = user(r);
            String content = s(r, "m_content");
            if (content.isEmpty()) throw fail("0001", "内容不能为空");
            if ("0".equals(s(r, "m_flag"))) {
                String url = saveFile(s(u, "m_uid") + "x.png", content);
                u.put("m_touxiang", url);
                u.put("m_imagetime", s(r, "m_imagetime"));
                return ok("上传成功", "m_touxiang", url);
            }
            u.put("m_nickname", content);
            return ok("修改成功");
        });
        op("MB-QUESTIONLIST", r -> {
            if (r.containsKey("m_qanswer")) {
                // an identity check: the answer must match the one this user saved for the question
                Map<String, Object> u = user(r);
                for (Map<String, Object> a : all("answers", "m_uid", s(u, "m_uid"))) {
                    // The title must match exactly. Only the request's answer is trimmed here,
                    // because saved answers were already trimmed when they were saved.
                    if (s(a, "m_title").equals(s(r, "m_title")) && s(a, "m_qanswer").equals(s(r, "m_qanswer").trim())) {
                        return ok("验证通过");
                    }
                }
                throw fail("0002", "答案错误");
            }
            Map<String, Object> res = ok("");
            for (int i = 1; i <= 3; i++) {
                res.put("question" + i, pickAll(all("questions", "m_group", "" + i), "title"));
            }
            return res;
        });
        op("MB-QUESTIONSAVEUPDATE", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> answers = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                if (s(r, "m_title" + i).isEmpty() || s(r, "m_qanswer" + i).isEmpty()) throw fail("0001", "请完整填写安全问题");
                answers.add(row("m_uid", s(u, "m_uid"), "m_title", s(r, "m_title" + i), "m_qanswer", s(r, "m_qanswer" + i).trim()));
            }
            // Old answers are removed only after all three new ones pass the checks, so a failed
            // save leaves the previous set in place.
            t("answers").removeIf(a -> s(u, "m_uid").equals(a.get("m_uid")));
            t("answers").addAll(answers);
            u.put("m_quesanswer", "1");
            return ok("保存成功");
        });

        // ---- cards and pay password
        op("MYCARDS", r -> {
            Map<String, Object> u = user(r);
            String flag = s(u, "m_checkflag");
            if (flag.isEmpty() || "NO".equals(flag)) throw fail("0003", "您还未申请会员卡");
            Map<String, Object> card = one("cards", "m_cid", s(u, "m_cardid"));
            Map<String, Object> res = ok("");
            res.put("m_checkflag", flag);
            res.put("m_price", card == null ? "0.00" : s(card, "m_price"));
            res.put("m_reson", s(u, "m_reson"));
            res.put("m_zpic", card == null ? "" : s(card, "m_zpic"));
            res.put("m_name", card == null ? "" : s(card, "m_name"));
            res.put("m_bankno", s(u, "m_bankno"));
            res.put("m_bankname", s(u, "m_bankname"));
            res.put("m_headpic", s(u, "m_headpic"));
            return res;
        });
        op("GETCARDSTYPE", r -> ok("", "m_cardstype", pickAll(t("cards"), "m_cid", "m_name", "m_price", "m_zpic", "m_fpic")));
        op("PERFECTINFO", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> card = one("cards", "m_cid", s(r, "m_cardid"));
            if (card == null) throw fail("0001", "请选择卡片类型");
            if (s(r, "m_bankno").isEmpty() || s(r, "m_bankname").isEmpty()) throw fail("0001", "请填写银行卡信息");
            String spread = s(r, "m_spreadcode");
            if (!spread.isEmpty()) {
                if (spread.equals(s(u, "m_phone"))) throw fail("0002", "推荐人不能是本人");
                if (one("users", "m_phone", spread) == null) throw fail("0002", "推荐人不存在");
                if (s(u, "m_crecomcode").isEmpty()) u.put("m_crecomcode", spread);
            }
            for (String k : new String[]{"m_name", "m_sex", "m_birthday", "m_cardno", "m_houseaddress", "m_company",
                    "m_jobname", "m_bankno", "m_bankname", "m_cardtype", "m_marriage", "m_edulevel", "m_house",
                    "m_qq_email", "m_issuing", "m_nationality"}) {
                u.put(k, s(r, k));
            }
            String head = s(r, "m_headpic");
            if (!head.isEmpty()) {
                u.put("m_headpic", head.startsWith("http") ? head : saveFile(s(u, "m_uid") + "h" + ext(s(r, "m_filepix"), ".jpg"), head));
            }
            u.put("m_cardid", s(card, "m_cid"));
            u.put("m_cardname", s(card, "m_name"));
            // A card with a price goes to "W" (waiting for payment); a free card goes straight to
            // "O".
            String state = money(s(card, "m_price")).signum() > 0 ? "W" : "O";
            u.put("m_checkflag", state);
            u.put("m_reson", "");
            return ok("提交成功", "m_state", state);
        });
        op("ALIPAY-SIGN", r -> {
            String content = s(r, "m_content");
            if (content.isEmpty()) throw fail("0001", "待签名内容为空");
            return ok("", "m_sign", sign(content));
        });
        op("JUDGEPAYPWD", r -> {
            Map<String, Object> u = user(r);
            if (s(u, "paypwd").isEmpty()) throw fail("0001", "您还未设置支付密码");
            return ok("已设置支付密码");
        });
        op("SETPAYPWD", r -> {
            Map<String, Object> u = user(r);
            if (!s(r, "m_password").matches("\\d{6}")) throw fail("0001", "支付密码须为6位数字");
            u.put("paypwd", s(r, "m_password"));
            return ok("设置成功");
        });
        op("UPDATEPAYPWD", r -> {
            Map<String, Object> u = user(r);
            if (!s(r, "m_newpassword").matches("\\d{6}")) throw fail("0001", "支付密码须为6位数字");
            u.put("paypwd", s(r, "m_newpassword"));
            return ok("修改成功");
        });
        op("CHECKPAYPWD", r -> {
            checkPayPassword(user(r), s(r, "m_password"));
            return ok("验证通过");
        });

        // ---- wallet
        op("CONFIRMMONEYPWD", r -> {
            Map<String, Object> u = user(r);
            checkPayPassword(u, s(r, "m_password"));
            String no = s(r, "m_orderno");
            List<Map<String, Object>> toPay = new ArrayList<>();
            for (Map<String, Object> o : all("orders", "m_uid", s(u, "m_uid"))) {
                // m_orderno may be a single order number or the batch number from ORDERSUBMIT, so
                // one call pays for orders from several shops. Only orders in state 0 qualify.
                if ("0".equals(o.get("m_state")) && !no.isEmpty() && (no.equals(o.get("m_orderno")) || no.equals(o.get("m_batchno")))) {
                    toPay.add(o);
                }
            }
            if (toPay.isEmpty()) throw fail("0003", "订单不存在或已支付");
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> o : toPay) total = total.add(orderTotal(o));
            // debit throws before any order is touched, so when the balance is too low every order
            // stays unpaid.
            debit(u, total, "商城购物");
            for (Map<String, Object> o : toPay) {
                o.put("m_state", "1");
                o.put("m_paytime", stamp());
            }
            return ok("支付成功");
        });
        op("TRANSFERACCOUNTS", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> to = one("users", "m_uid", s(r, "m_ruid"));
            if (to == null || to == u) throw fail("0001", "收款人不存在");
            BigDecimal amount = money(s(r, "m_price"));
            if (amount.signum() <= 0) throw fail("0005", "请输入有效金额");
            debit(u, amount, "转账给" + name(to));
            credit(to, amount, "收到" + name(u) + "的转账");
            return ok("转账成功");
        });
        op("USINGTOOLSPAY", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> tool = one("tools", "m_sid", s(r, "m_sid"));
            if (tool == null) throw fail("0001", "该工具不存在");
            BigDecimal price = money(s(tool, "m_price"));
            if (price.signum() > 0) debit(u, price, "使用" + s(tool, "m_name"));
            return ok("支付成功");
        });
        op("CASHCOMMISSION", r -> ok("", "m_content", setting("cashcommission")));
        op("CASHMONEY", r -> {
            Map<String, Object> u = user(r);
            BigDecimal amount = money(s(r, "m_money"));
            BigDecimal net = money(s(r, "m_smoney"));
            // m_smoney is the payout after commission, and it must be positive and no more than
            // m_money. Example: 100.00 with 98.00 debits 100.00 and records m_around 2.00.
            if (amount.signum() <= 0 || net.signum() <= 0 || net.compareTo(amount) > 0) throw fail("0005", "提现金额不正确");
            if (s(u, "m_bankno").isEmpty()) throw fail("0003", "请先绑定银行卡");
            debit(u, amount, "提现");
            String txid = next("withdraws", "m_txid", 1);
            t("withdraws").add(row("m_txid", txid, "m_uid", s(u, "m_uid"), "m_month", month(), "m_buildtime", now(),
                    "m_state", "1", "m_money", fmt(amount), "m_smoney", fmt(net), "m_around", fmt(amount.subtract(net)),
                    "m_checktime", "", "m_reson", ""));
            return ok("提交成功");
        });
        op("CASHMONEYQUERY", r -> {
            List<Map<String, Object>> list = newestFirst(all("withdraws", "m_uid", s(user(r), "m_uid")), "m_buildtime");
            if (list.isEmpty()) throw fail("0001", "暂无提现记录");
            return ok("", "m_txlist", pickAll(list, "m_txid", "m_month"));
        });
        op("CASHMONEYQUERYDETAIL", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> w = one("withdraws", "m_txid", s(r, "m_txid"));
            if (w == null || !s(u, "m_uid").equals(w.get("m_uid"))) throw fail("0001", "提现记录不存在");
            Map<String, Object> res = ok("");
            res.putAll(pick(w, "m_txid", "m_state", "m_month", "m_buildtime", "m_reson", "m_checktime", "m_money", "m_around", "m_smoney"));
            return res;
        });
        op("MEMBERMANAGE", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> list = newestFirst(all("wallet", "m_uid", s(u, "m_uid")), "m_buildtime");
            // With no wallet rows the reply carries an error code, yet it still includes the
            // balance in m_money1.
            Map<String, Object> res = list.isEmpty() ? err("0001", "暂无记录") : ok("");
            res.put("m_money1", s(u, "m_balance"));
            if (!list.isEmpty()) res.put("m_moneydetaillist", pickAll(list, "m_content", "m_buildtime", "m_money", "m_type"));
            return res;
        });

        // ---- smart IoT shop (智能物联)
        op("ZNWL-OPENSHOPMONEY", r -> ok("", "m_pricelist", pickAll(t("iiotprices"), "m_price")));
        op("ZNWL-OPENSHOPSUBMIT", r -> {
            Map<String, Object> u = user(r);
            BigDecimal m = money(s(r, "m_money"));
            boolean listed = false;
            for (Map<String, Object> p : t("iiotprices")) listed |= money(s(p, "m_price")).compareTo(m) == 0;
            if (!listed) throw fail("0001", "请选择开店标准");
            if (s(r, "m_name").isEmpty() || s(r, "m_phone").isEmpty() || s(r, "m_cardno").isEmpty()) throw fail("0001", "请完整填写申请信息");
            Map<String, Object> app = one("iiotapps", "m_uid", s(u, "m_uid"));
            if (app != null && ("Y".equals(app.get("m_checkflag")) || "O".equals(app.get("m_checkflag")))) {
                throw fail("0002", "Y".equals(app.get("m_checkflag")) ? "您已开通智能物联店铺" : "您的申请正在审核中");
            }
            if (app == null) {
                app = row("m_uid", s(u, "m_uid"));
                t("iiotapps").add(app);
            }
            for (String k : new String[]{"m_name", "m_phone", "m_cardno", "m_address", "m_bankname", "m_bankno"}) app.put(k, s(r, k));
            String flag = m.signum() > 0 ? "W" : "O";
            app.putAll(row("m_money", fmt(m), "m_checkflag", flag, "m_sign", "0", "m_reson", "", "m_buildtime", now()));
            return ok("提交成功", "m_checkflag", flag);
        });
        op("ZNWL-SHOPMONEYISEND", r -> {
            Map<String, Object> app = one("iiotapps", "m_uid", s(user(r), "m_uid"));
            if (app == null) throw fail("0003", "您还未申请智能物联店铺");
            Map<String, Object> res = ok("");
            res.putAll(pick(app, "m_checkflag", "m_money", "m_sign", "m_reson"));
            res.put("m_allmoney", fmt(sum(all("iiotmoney", "m_uid", s(app, "m_uid")), null)));
            return res;
        });
        op("ZNWL-SHOPPAY", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> app = one("iiotapps", "m_uid", s(u, "m_uid"));
            if (app == null || !"W".equals(app.get("m_checkflag"))) throw fail("0001", "没有待支付的申请");
            debit(u, money(s(app, "m_money")), "智能物联开店费用");
            app.put("m_checkflag", "O");
            return ok("支付成功");
        });
        op("ZNWL-SHOPMONEYDETAIL", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> list = newestFirst(all("iiotmoney", "m_uid", s(u, "m_uid")), "m_buildtime");
            if (list.isEmpty()) throw fail("0001", "暂无记录");
            // Yesterday is the current time minus 24 hours, written as yyyy-MM-dd. sum() matches
            // it as a prefix of m_buildtime.
            String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
            Map<String, Object> res = ok("");
            res.put("m_yeterday", fmt(sum(list, yesterday)));
            res.put("m_allmoney", fmt(sum(list, null)));
            res.put("m_moneydetaillist", pickAll(list, "m_content", "m_buildtime", "m_money", "m_mark"));
            return res;
        });

        // ---- addresses
        op("GETADDRESS", r -> ok("", "MYADDRESS", addressList(user(r))));
        op("ORDERGETDEFAULTADDRESS", r -> {
            List<Map<String, Object>> list = addressList(user(r));
            if (list.isEmpty()) throw fail("0001", "请先添加收货地址");
            return ok("", "MYADDRESS", new ArrayList<>(list.subList(0, 1)));
        });
        op("ADDADDRESS", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> a = row("m_id", next("addresses", "m_id", 1), "m_uid", s(u, "m_uid"));
            fillAddress(a, r);
            // Checked before the new row is added, so a user's first address becomes the default
            // even without m_flag "1".
            boolean first = all("addresses", "m_uid", s(u, "m_uid")).isEmpty();
            t("addresses").add(a);
            if (first || "1".equals(s(r, "m_flag"))) makeDefault(u, a);
            return ok("添加成功");
        });
        op("UPDATEADDRESS", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> a = ownAddress(u, s(r, "m_addressid"));
            fillAddress(a, r);
            if ("1".equals(s(r, "m_flag"))) makeDefault(u, a);
            else a.put("m_flag", "0");
            return ok("修改成功");
        });
        op("DELETEADDRESS", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> a = ownAddress(u, s(r, "m_addressid"));
            t("addresses").remove(a);
            List<Map<String, Object>> rest = all("addresses", "m_uid", s(u, "m_uid"));
            // Deleting the default address makes the user's first remaining address the default.
            if ("1".equals(a.get("m_flag")) && !rest.isEmpty()) makeDefault(u, rest.get(0));
            return ok("删除成功");
        });
        op("DEFAULTADDRESS", r -> {
            Map<String, Object> u = user(r);
            makeDefault(u, ownAddress(u, s(r, "m_addressid")));
            return ok("设置成功");
        });

        // ---- home, categories, goods, shops, notices
        op("FIRSTPAGE-CAROUSEPIC", r -> ok("", "HEADPICLIST",
                pickAll(t("banners"), "m_id", "m_headpiclist", "m_url", "m_flag", "m_goodsid", "m_bid", "m_nid")));
        op("FIRSTPAGESHOW", r -> {
            Map<String, Object> res = ok("");
            res.put("m_goodslist", pickAll(t("homeicons"), "m_gcid", "m_name", "m_picture", "m_url", "m_type"));
            List<Map<String, Object>> notices = noticeList();
            res.put("m_goodslist2", new ArrayList<>(notices.subList(0, Math.min(5, notices.size()))));
            res.put("m_goodslist3", hotGoods());
            ArrayList<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> shop : all("shops", "m_recommend", "1")) {
                Map<String, Object> m = pick(shop, "m_name", "m_listpic", "m_zytype", "m_compaddress", "m_area", "m_shopclassname");
                m.put("m_gbid", s(shop, "m_bid"));
                m.put("m_soldnum", "" + shopSold(shop));
                m.put("m_allnum", "" + all("goods", "m_bid", s(shop, "m_bid")).size());
                List<Map<String, Object>> goods = all("goods", "m_bid", s(shop, "m_bid"));
                for (int i = 1; i <= 3; i++) {
                    Map<String, Object> g = i <= goods.size() ? goods.get(i - 1) : null;
                    m.put("m_goodsid" + i, g == null ? "" : s(g, "m_gid"));
                    m.put("m_goodspic" + i, g == null ? "" : s(g, "m_listpic"));
                    m.put("m_price" + i, g == null ? "0.00" : fmt(goodsPrice(g)));
                }
                shops.add(m);
            }
            res.put("m_goodslist4", shops);
            return res;
        });
        op("FIRSTPAGESHOWMORE", r -> ok("", "m_goodslist3", hotGoods()));
        op("MORENOTICE", r -> ok("", "m_goodslist2", noticeList()));
        op("NOTICEDETAIL", r -> {
            Map<String, Object> n = one("notices", "m_id", s(r, "m_id"));
            if (n == null) throw fail("0001", "公告不存在");
            Map<String, Object> res = ok("");
            res.putAll(pick(n, "m_id", "m_title", "m_content", "m_buildtime"));
            return res;
        });
        op("ONETYPE", r -> ok("", "m_typelist", pickAll(all("categories", "m_parent", "0"), "m_cid", "m_name", "m_picture")));
        op("TWOTYPE", r -> {
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : all("categories", "m_parent", s(r, "m_cid"))) {
                Map<String, Object> m = pick(c, "m_cid", "m_name", "m_picture");
                m.put("m_threeclass", pickAll(all("categories", "m_parent", s(c, "m_cid")), "m_cid", "m_name", "m_picture"));
                list.add(m);
            }
            if (list.isEmpty()) throw fail("0001", "暂无分类");
            return ok("", "m_typelist", list);
        });
        op("GOODSSHOW", r -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : t("goods")) {
                if (inCategory(s(g, "m_cid"), s(r, "m_cid"))) goods.add(g);
            }
            String flag = s(r, "m_flag");
            Comparator<Map<String, Object>> by = null;
            // Sort order by m_flag: 1 sold ascending, 2 sold descending, 3 price descending, 4
            // price ascending, 5 time ascending, 6 time descending. Any other flag keeps table
            // order.
            if ("1".equals(flag) || "2".equals(flag)) by = Comparator.comparingInt(this::goodsSold);
            if ("3".equals(flag) || "4".equals(flag)) by = Comparator.comparing(this::goodsPrice);
            if ("5".equals(flag) || "6".equals(flag)) by = Comparator.comparing(g -> s(g, "m_buildtime"));
            if (by != null) goods.sort("2".equals(flag) || "3".equals(flag) || "6".equals(flag) ? by.reversed() : by);
            if (goods.isEmpty()) throw fail("0001", "暂无商品");
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : goods) {
                Map<String, Object> m = pick(g, "m_gid", "m_title", "m_listpic");
                m.put("m_price", fmt(goodsPrice(g)));
                m.put("m_soldnum", "" + goodsSold(g));
                list.add(m);
            }
            return ok("", "m_goodslist", list);
        });
        op("SEARCH", r -> {
            String kw = s(r, "m_content").trim();
            if (kw.isEmpty()) throw fail("0001", "请输入搜索内容");
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> shop : t("shops")) {
                if (s(shop, "m_name").contains(kw)) {
                    list.add(row("m_type", "0", "m_bid", s(shop, "m_bid"), "m_bname", s(shop, "m_name"), "m_logo", s(shop, "m_logo"),
                            "m_soldallnum", "" + shopSold(shop), "m_allnum", "" + all("goods", "m_bid", s(shop, "m_bid")).size()));
                }
            }
            for (Map<String, Object> g : t("goods")) {
                if (s(g, "m_title").contains(kw) || s(g, "m_saletitle").contains(kw)) {
                    list.add(row("m_type", "1", "m_goodsid", s(g, "m_gid"), "m_name", s(g, "m_title"), "m_picturelist", s(g, "m_listpic"),
                            "m_price", fmt(goodsPrice(g)), "m_salescount", "" + goodsSold(g)));
                }
            }
            if (list.isEmpty()) throw fail("0001", "没有找到相关内容");
            return ok("", "GOODSINFO", list);
        });
        op("GOODSDETAIL", r -> {
            Map<String, Object> g = one("goods", "m_gid", s(r, "m_gid"));
            if (g == null) throw fail("0001", "商品不存在");
            // Every detail view adds one to m_shownum, which is stored back as a string.
            g.put("m_shownum", "" + (toInt(g.get("m_shownum")) + 1));
            Map<String, Object> shop = one("shops", "m_bid", s(g, "m_bid"));
            Map<String, Object> res = ok("");
            res.put("m_winlistpic", split(s(g, "m_winlistpic")));
            res.put("m_detailpic", split(s(g, "m_detailpic")));
            res.putAll(pick(g, "m_gid", "m_title", "m_saletitle", "m_shownum", "m_bid"));
            res.put("m_price", fmt(goodsPrice(g)));
            res.put("m_alistpic", s(g, "m_listpic"));
            res.put("m_soldnum", "" + goodsSold(g));
            res.put("m_evalnum", "" + all("evaluations", "m_goodsid", s(g, "m_gid")).size());
            HashMap<String, Object> specs = new HashMap<>();
            LinkedHashMap<String, List<String>> menu = new LinkedHashMap<>();
            for (Map<String, Object> sp : all("specs", "m_gid", s(g, "m_gid"))) {
                specs.put(s(sp, "m_dgid"), pick(sp, "m_kcnum", "m_soldnum", "m_price", "m_nprice", "m_title", "m_dgid", "m_guige"));
                // Each spec title is split into name:value pairs, for example "color:red,size:L".
                // The menu collects each name's distinct values in first-seen order, and a part
                // without ':' adds a name with no values.
                for (String part : s(sp, "m_title").split(",")) {
                    String[] kv = part.split(":", 2);
                    List<String> options = menu.computeIfAbsent(kv[0], k -> new ArrayList<>());
                    if (kv.length > 1 && !options.contains(kv[1])) options.add(kv[1]);
                }
            }
            res.put("list1", specs);
            ArrayList<Map<String, Object>> showmenu = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : menu.entrySet()) {
                showmenu.add(row("one", e.getKey(), "two", new ArrayList<>(e.getValue())));
            }
            res.put("m_showmenu", showmenu);
            if (shop != null) {
                res.put("m_listpic", s(shop, "m_logo"));
                res.put("m_name", s(shop, "m_name"));
                res.put("m_zytype", s(shop, "m_zytype"));
                res.put("m_soldallnum", "" + shopSold(shop));
                res.put("m_allnum", "" + all("goods", "m_bid", s(shop, "m_bid")).size());
            }
            return res;
        });
        op("GOODSEVALUATE", r -> ok("", "EVALUATEINFO", evaluations("m_goodsid", s(r, "m_goodsid"))));
        op("SHOPEVALIST", r -> ok("", "EVALUATEINFO", evaluations("m_bid", s(r, "m_bid"))));
        op("BUSINESSCLASS", r -> {
            Map<String, Object> shop = one("shops", "m_bid", s(r, "m_bid"));
            if (shop == null) throw fail("0001", "店铺不存在");
            Map<String, Object> res = ok("");
            Map<String, Object> info = pick(shop, "m_bid", "m_logo", "m_listpic", "m_name", "m_compaddress", "m_type", "m_cardid",
                    "m_content", "m_lng", "m_lat", "m_corphone", "m_certype", "m_license", "m_orgcode", "m_taxreg",
                    "m_threelicense", "m_shopclassname");
            info.put("m_soldallnum", "" + shopSold(shop));
            info.put("m_allnum", "" + all("goods", "m_bid", s(shop, "m_bid")).size());
            // Always 0000 here because a missing shop has already failed. ERRORCODE2 is 0001 only
            // when the shop has no goods.
            res.put("ERRORCODE1", "0000");
            res.put("shopinfolist", new ArrayList<>(List.of(info)));
            LinkedHashMap<String, Map<String, Object>> classes = new LinkedHashMap<>();
            for (Map<String, Object> g : all("goods", "m_bid", s(shop, "m_bid"))) {
                Map<String, Object> cat = one("categories", "m_cid", s(g, "m_cid"));
                Map<String, Object> cls = classes.computeIfAbsent(s(g, "m_cid"), k -> row("m_id", k,
                        "m_name", cat == null ? "其他" : s(cat, "m_name"), "m_icon", cat == null ? "" : s(cat, "m_picture"),
                        "m_goodslist", new ArrayList<String[]>()));
                Map<String, Object> first = all("specs", "m_gid", s(g, "m_gid")).stream().findFirst().orElse(new HashMap<>());
                @SuppressWarnings("unchecked")
                List<String[]> gl = (List<String[]>) cls.get("m_goodslist");
                gl.add(new String[]{s(g, "m_gid"), s(g, "m_title"), s(g, "m_saletitle"), fmt(goodsPrice(g)), s(g, "m_listpic"),
                        s(first, "m_price"), "" + goodsSold(g), "" + all("evaluations", "m_goodsid", s(g, "m_gid")).size(),
                        s(g, "m_shownum"), "" + goodsStock(g)});
            }
            res.put("ERRORCODE2", classes.isEmpty() ? "0001" : "0000");
            res.put("classlist", new ArrayList<>(classes.values()));
            return res;
        });

        // ---- merchant applications (商户入驻)
        op("BUSINESSCLASSLIST", r -> ok("", "m_buscalist", pickAll(t("bizclasses"), "m_cid", "m_name", "m_price")));
        op("BUSSINESSIN", r -> {
            Map<String, Object> cls = one("bizclasses", "m_cid", s(r, "m_gbcid"));
            if (cls == null) throw fail("0001", "请选择商户分类");
            if (s(r, "m_name").isEmpty() || s(r, "m_corporation").isEmpty()) throw fail("0001", "请填写店铺名称和法人姓名");
            if (!s(r, "m_corphone").matches("1\\d{10}")) throw fail("0001", "请输入有效手机号码");
            if (!s(r, "m_cardno").matches("\\d{15}|\\d{17}[\\dXx]")) throw fail("0002", "身份证号码不正确");
            for (Map<String, Object> a : all("bizapps", "m_phone", s(r, "m_corphone"))) {
                if ("O".equals(a.get("m_checkflag")) || "Y".equals(a.get("m_checkflag"))) throw fail("0003", "该手机号已提交入驻申请");
            }
            String price = fmt(money(s(cls, "m_price")));
            String bid = "S" + next("bizapps", "m_no", 1);
            Map<String, Object> a = row("m_no", bid.substring(1), "m_bid", bid, "m_shopname", s(r, "m_name"),
                    "m_name", s(r, "m_corporation"), "m_phone", s(r, "m_corphone"), "m_cardno", s(r, "m_cardno"),
                    "m_gbcid", s(cls, "m_cid"), "m_gbcname", s(cls, "m_name"), "m_price", price,
                    "m_checkflag", money(price).signum() > 0 ? "W" : "O", "m_reson", "", "m_buildtime", now());
            for (String k : new String[]{"m_type", "m_content", "m_compaddress", "m_lng", "m_lat", "m_pro", "m_city", "m_area", "m_spreadcode"}) {
                a.put(k, s(r, k));
            }
            t("bizapps").add(a);
            return ok("提交成功", "m_bid", bid, "m_price", price, "m_remark", "请支付入驻服务费" + price + "元");
        });
        op("GETSHOPINFO", r -> {
            List<Map<String, Object>> apps = newestFirst(all("bizapps", "m_phone", s(r, "m_phone")), "m_buildtime");
            if (apps.isEmpty()) throw fail("0001", "未查询到入驻信息");
            Map<String, Object> res = ok("");
            res.putAll(pick(apps.get(0), "m_shopname", "m_phone", "m_cardno", "m_checkflag", "m_reson", "m_name", "m_gbcname", "m_bid", "m_price"));
            return res;
        });

        // ---- cart
        op("SHOWCART", r -> {
            Map<String, Object> u = user(r);
            LinkedHashMap<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> line : all("carts", "m_uid", s(u, "m_uid"))) {
                Map<String, Object> g = one("goods", "m_gid", s(line, "m_gid"));
                Map<String, Object> sp = one("specs", "m_dgid", s(line, "m_dgid"));
                if (g == null || sp == null) continue;
                Map<String, Object> shop = one("shops", "m_bid", s(g, "m_bid"));
                Map<String, Object> grp = groups.computeIfAbsent(s(g, "m_bid"), k -> shopHead(shop, k));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> gl = (List<Map<String, Object>>) grp.get("m_goodslist");
                gl.add(row("m_aid", s(line, "m_aid"), "m_gid", s(g, "m_gid"), "m_title", s(g, "m_title"), "m_listpic", s(g, "m_listpic"),
                        "m_price", fmt(goodsPrice(g)), "m_shengyu", s(sp, "m_kcnum"), "m_cprice", s(sp, "m_nprice"),
                        "m_guigename", s(sp, "m_title"), "m_dgid", s(sp, "m_dgid"), "m_kcnum", s(sp, "m_kcnum"),
                        "m_limitnum", s(sp, "m_limitnum"), "m_num", s(line, "m_num")));
            }
            return ok("", "SHOPPINGCARTINFO", new ArrayList<>(groups.values()));
        });
        op("ADDCART", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> sp = spec(s(r, "m_gid"), s(r, "m_dgid"));
            int num = toInt(r.get("m_num"));
            if (num < 1) throw fail("0004", "数量不正确");
            Map<String, Object> line = cartLine(u, s(r, "m_gid"), s(r, "m_dgid"));
            // Limits are checked against the quantity the cart will hold afterwards. For example,
            // 2 already in the cart plus 3 requested is checked as 5.
            int total = num + (line == null ? 0 : toInt(line.get("m_num")));
            checkQuantity(sp, total);
            if (line == null) {
                t("carts").add(row("m_aid", next("carts", "m_aid", 1), "m_uid", s(u, "m_uid"), "m_gid", s(r, "m_gid"),
                        "m_dgid", s(r, "m_dgid"), "m_num", "" + total));
            } else {
                line.put("m_num", "" + total);
            }
            return ok("加入购物车成功");
        });
        op("MODIFYCART", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> line = cartLine(u, s(r, "m_goodsid"), s(r, "m_guigeid"));
            if (line == null) throw fail("0001", "购物车中没有该商品");
            int num = toInt(r.get("m_goodsnum"));
            if (num < 1) throw fail("0004", "数量不正确");
            checkQuantity(spec(s(r, "m_goodsid"), s(r, "m_guigeid")), num);
            line.put("m_num", "" + num);
            return ok("修改成功");
        });
        op("DELETECART", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> line = cartLine(u, s(r, "m_goodsid"), s(r, "m_guigeid"));
            if (line == null) throw fail("0001", "购物车中没有该商品");
            t("carts").remove(line);
            return ok("删除成功");
        });

        // ---- orders
        op("ORDERSUBMIT", this::submitOrder);
        op("ORDERLISTBYSTATE", r -> {
            Map<String, Object> u = user(r);
            String state = s(r, "m_state");
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(all("orders", "m_uid", s(u, "m_uid")), "m_buildtime")) {
                if (!state.isEmpty() && !state.equals(o.get("m_state"))) continue;
                Map<String, Object> shop = one("shops", "m_bid", s(o, "m_bid"));
                Map<String, Object> m = pick(o, "m_orderno", "m_state", "m_checkorder", "m_checkmark", "m_isfee",
                        "m_expressname", "m_expressnumber", "m_postfee", "m_bid");
                m.putAll(pick(shopHead(shop, s(o, "m_bid")), "m_logo", "m_bname", "m_soldallnum", "m_allnum"));
                m.put("GOODINFO", items(o));
                list.add(m);
            }
            if (list.isEmpty()) throw fail("0001", "暂无订单");
            return ok("", "ORDERSLIST", list);
        });
        op("ORDERDETAIL", r -> {
            Map<String, Object> o = ownOrder(user(r), s(r, "m_orderno"));
            Map<String, Object> res = ok("");
            res.putAll(pick(o, "m_orderno", "m_state", "m_checkorder", "m_isfee", "m_expressname", "m_expressnumber",
                    "m_buildtime", "m_paytime", "m_postfee", "m_bid"));
            res.put("m_address", s(o, "m_psaddress"));
            res.put("m_goodslist", items(o));
            return res;
        });
        op("BEFORMONEYCANCEL", r -> {
            Map<String, Object> o = ownOrder(user(r), s(r, "m_orderno"));
            if ("1".equals(s(r, "m_sign"))) {
                if (!"1".equals(o.get("m_state"))) throw fail("0002", "订单状态已改变，无法退款");
                o.put("m_state", "6");
                o.put("m_checkorder", "O");
                return ok("退款申请已提交");
            }
            if (!"0".equals(o.get("m_state"))) throw fail("0002", "订单状态已改变，无法取消");
            o.put("m_state", "5");
            // Cancelling returns each item's quantity to stock and lowers the sold count, never
            // below zero.
            for (Map<String, Object> it : orderItems(o)) {
                Map<String, Object> sp = one("specs", "m_dgid", s(it, "m_dgid"));
                if (sp != null) {
                    sp.put("m_kcnum", "" + (toInt(sp.get("m_kcnum")) + toInt(it.get("m_num"))));
                    sp.put("m_soldnum", "" + Math.max(0, toInt(sp.get("m_soldnum")) - toInt(it.get("m_num"))));
                }
            }
            return ok("订单已取消");
        });
        op("AFTERMONEYCONFIRM", r -> {
            Map<String, Object> o = ownOrder(user(r), s(r, "m_orderno"));
            if (!"2".equals(o.get("m_state"))) throw fail("0002", "订单状态已改变");
            o.put("m_state", "3");
            return ok("已确认收货");
        });
        op("AFTERMONEYCANCEL", r -> {
            Map<String, Object> o = ownOrder(user(r), s(r, "m_orderno"));
            if (!"2".equals(o.get("m_state")) && !"3".equals(o.get("m_state"))) throw fail("0002", "该订单不能申请退款");
            String no3 = s(r, "m_orderno3");
            for (Map<String, Object> it : orderItems(o)) {
                // With m_orderno3 empty, every line is flagged and the order moves to state 6.
                // With it set, only the matching line is flagged and the reply returns at once,
                // leaving the order's state unchanged.
                if (!no3.isEmpty() && !no3.equals(it.get("m_orderno3"))) continue;
                if (!no3.isEmpty() && "1".equals(it.get("m_returngoodsflag"))) throw fail("0003", "已申请退款");
                it.putAll(row("m_returngoodsflag", "1", "m_returngoodstime", stamp(), "m_checkorder", "0"));
                if (!no3.isEmpty()) return ok("退款申请已提交");
            }
            if (!no3.isEmpty()) throw fail("0001", "订单中没有该商品");
            o.put("m_state", "6");
            o.put("m_checkorder", "O");
            return ok("退款申请已提交");
        });
        op("PUBGOODSEVALUATE", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> o = ownOrder(u, s(r, "m_orderno"));
            if (!"3".equals(o.get("m_state"))) throw fail("0002", "该订单不能评价");
            for (Object e : asList(r.get("m_goodsinfo"))) {
                if (!(e instanceof Map)) continue;
                Map<?, ?> m = (Map<?, ?>) e;
                String content = m.get("m_content") == null ? "" : String.valueOf(m.get("m_content"));
                t("evaluations").add(row("m_goodsid", String.valueOf(m.get("m_goodsid")), "m_bid", s(o, "m_bid"), "m_uid", s(u, "m_uid"),
                        "m_star", String.valueOf(m.get("m_starnum")), "m_content", content.isEmpty() ? "好评" : content, "m_buildtime", now()));
            }
            o.put("m_state", "4");
            o.put("m_checkmark", "1");
            return ok("评价成功");
        });

        // ---- friends
        op("GETFRIENDS", r -> {
            Map<String, Object> u = user(r);
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : all("friends", "m_uid", s(u, "m_uid"))) {
                Map<String, Object> fu = one("users", "m_uid", s(f, "m_fuid"));
                if (fu != null) list.add(person(fu, u));
            }
            if (list.isEmpty()) throw fail("0001", "暂无好友");
            return ok("", "m_myfriends", list);
        });
        op("GETFRIENDSINFO", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> f = one("users", "m_uid", s(r, "m_fuid"));
            if (f == null) throw fail("0001", "用户不存在");
            Map<String, Object> res = ok("");
            res.putAll(person(f, u));
            return res;
        });
        op("SEARCHFRIENDS", r -> {
            Map<String, Object> u = user(r);
            String kw = s(r, "m_keyword").trim();
            if (kw.isEmpty()) throw fail("0001", "请输入搜索内容");
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : t("users")) {
                if (kw.equals(x.get("m_phone")) || s(x, "m_nickname").contains(kw)) list.add(person(x, u));
            }
            if (list.isEmpty()) throw fail("0001", "未找到该用户");
            return ok("", "m_selectlist", list);
        });
        op("ADDFRIENDS", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> f = one("users", "m_uid", s(r, "m_fuid"));
            if (f == null || f == u) throw fail("0001", "用户不存在");
            if (isFriend(u, f)) throw fail("0002", "对方已是您的好友");
            t("friends").add(row("m_uid", s(u, "m_uid"), "m_fuid", s(f, "m_uid"), "m_mark", ""));
            if (!isFriend(f, u)) t("friends").add(row("m_uid", s(f, "m_uid"), "m_fuid", s(u, "m_uid"), "m_mark", ""));
            return ok("添加成功");
        });
        op("DELETEFRIENDS", r -> {
            Map<String, Object> u = user(r);
            String fuid = s(r, "m_fuid");
            // Both directions are removed before the check, so the reverse row goes even when the
            // error is reported.
            boolean removed = t("friends").removeIf(f -> s(u, "m_uid").equals(f.get("m_uid")) && fuid.equals(f.get("m_fuid")));
            t("friends").removeIf(f -> fuid.equals(f.get("m_uid")) && s(u, "m_uid").equals(f.get("m_fuid")));
            if (!removed) throw fail("0002", "对方不是您的好友");
            return ok("删除成功");
        });

        // ---- groups (m_type/m_sign "0" group, "1" discussion)
        op("GETGROUPLIST", r -> {
            Map<String, Object> u = user(r);
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : all("members", "m_uid", s(u, "m_uid"))) {
                Map<String, Object> g = one("groups", "m_qid", s(m, "m_qid"));
                if (g == null || !s(r, "m_type").equals(g.get("m_type"))) continue;
                Map<String, Object> v = pick(g, "m_qid", "m_name", "m_picture");
                v.put("m_myfriends0", members(g));
                list.add(v);
            }
            return ok("", "m_myfriends", list);
        });
        op("GETGROUPMEMBER", r -> ok("", "m_myfriends", members(group(s(r, "m_qid")))));
        op("CREATEGROUP", r -> {
            Map<String, Object> u = user(r);
            String name = s(r, "m_name");
            if (name.isEmpty()) throw fail("0001", "请输入名称");
            String type = "1".equals(s(r, "m_sign")) ? "1" : "0";
            // A discussion group may take its id from m_tid; other groups get "G" plus the next
            // m_no.
            String qid = "1".equals(type) && !s(r, "m_tid").isEmpty() ? s(r, "m_tid") : "G" + next("groups", "m_no", 1);
            if (one("groups", "m_qid", qid) != null) throw fail("0002", "群组已存在");
            String pic = s(r, "m_headpic").isEmpty() ? "" : saveFile("q" + qid + ext(s(r, "m_filepix"), ".png"), s(r, "m_headpic"));
            t("groups").add(row("m_no", qid.startsWith("G") ? qid.substring(1) : "0", "m_qid", qid, "m_name", name,
                    "m_picture", pic, "m_type", type, "m_owner", s(u, "m_uid")));
            t("members").add(row("m_qid", qid, "m_uid", s(u, "m_uid"), "m_ismanager", "1"));
            for (Object id : asList(r.get("m_uids"))) {
                String mid = String.valueOf(id);
                if (one("users", "m_uid", mid) != null && member(qid, mid) == null) {
                    t("members").add(row("m_qid", qid, "m_uid", mid, "m_ismanager", "0"));
                }
            }
            return ok("创建成功", "m_qid", qid);
        });
        op("JOINGROUPMANY", r -> {
            List<Object> entries = asList(r.get("m_userList"));
            if (entries.isEmpty()) throw fail("0001", "请选择成员");
            for (Object e : entries) {
                Map<?, ?> m = (Map<?, ?>) e;
                String qid = String.valueOf(m.get("m_qid"));
                String uid = String.valueOf(m.get("m_uid"));
                // Throws Fail for an unknown group, but members added from earlier entries stay
                // added.
                group(qid);
                if (one("users", "m_uid", uid) == null) throw fail("0003", "用户不存在");
                if (member(qid, uid) == null) t("members").add(row("m_qid", qid, "m_uid", uid, "m_ismanager", "0"));
            }
            return ok("添加成功");
        });
        op("DELETEGROUPMEMBER", r -> {
            String operator = s(r, "m_uuid");
            for (Object e : asList(r.get("m_userList"))) {
                Map<?, ?> m = (Map<?, ?>) e;
                String qid = String.valueOf(m.get("m_qid"));
                String uid = String.valueOf(m.get("m_uid"));
                group(qid);
                Map<String, Object> byWhom = member(qid, operator);
                if (!uid.equals(operator) && (byWhom == null || !"1".equals(byWhom.get("m_ismanager")))) throw fail("0002", "只有群主可以移除成员");
                Map<String, Object> target = member(qid, uid);
                if (target == null) throw fail("0003", "该用户不是群成员");
                t("members").remove(target);
            }
            return ok("移除成功");
        });
        op("UPDATEGROUP", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> g = group(s(r, "m_qid"));
            if (member(s(g, "m_qid"), s(u, "m_uid")) == null) throw fail("0002", "您不是该群成员");
            String content = s(r, "m_content");
            if (content.isEmpty()) throw fail("0001", "内容不能为空");
            if ("0".equals(s(r, "m_flag"))) {
                g.put("m_picture", saveFile("q" + s(g, "m_qid") + ext(s(r, "m_filepix"), ".jpg"), content));
            } else {
                g.put("m_name", content);
            }
            return ok("修改成功");
        });
        op("DELETEGROUP", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> g = group(s(r, "m_qid"));
            Map<String, Object> me = member(s(g, "m_qid"), s(u, "m_uid"));
            if (me == null) throw fail("0002", "您不是该群成员");
            if ("1".equals(me.get("m_ismanager"))) {
                t("groups").remove(g);
                t("members").removeIf(m -> s(g, "m_qid").equals(m.get("m_qid")));
                return ok("已解散");
            }
            t("members").remove(me);
            return ok("已退出");
        });

        // ---- other screens
        op("FEEDBACKCOMMIT", r -> {
            if (s(r, "m_content").trim().isEmpty()) throw fail("0001", "反馈内容不能为空");
            t("feedback").add(row("m_uid", s(r, "m_uid"), "m_content", s(r, "m_content"), "m_buildtime", now()));
            return ok("提交成功，感谢您的反馈");
        });
        op("QRCODE", r -> {
            Map<String, Object> q = one("qrcodes", "m_flag", s(r, "m_flag"));
            if (q == null) throw fail("0001", "暂无二维码");
            return ok("", "m_content", s(q, "m_content"));
        });
        op("SETTLEMENTAGREEMENT", r -> {
            Map<String, Object> d = one("docs", "m_flag", s(r, "m_flag"));
            if (d == null) throw fail("0001", "暂无内容");
            return ok("", "m_content", s(d, "m_content"));
        });
        op("GETRECOMMENDLIST", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> mine = newestFirst(all("users", "m_crecomcode", s(u, "m_phone")), "m_buildtime");
            // Pages are 1-based with 10 per page. Example: 23 referrals give 3 pages, page 3 lists
            // rows 20 to 22, and a page beyond the end lists nothing.
            int page = Math.max(1, toInt(r.get("m_page")));
            int size = 10;
            int pages = Math.max(1, (mine.size() + size - 1) / size);
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.add(row("m_name", name(mine.get(i)), "m_buildtime", s(mine.get(i), "m_buildtime")));
            }
            Map<String, Object> referrer = s(u, "m_crecomcode").isEmpty() ? null : one("users", "m_phone", s(u, "m_crecomcode"));
            return ok("", "m_name", referrer == null ? "" : name(referrer), "m_num", "" + mine.size(),
                    "m_pageSize", "" + pages, "m_list", list);
        });
        op("USINGTOOLSLIST", r -> ok("", "m_list", pickAll(t("tools"), "m_sid", "m_type", "m_name", "m_picture", "m_price")));
    }

    // ------------------------------------------------------------------ order submission

    private Map<String, Object> submitOrder(Map<String, Object> r) {
        Map<String, Object> u = user(r);
        String address = s(r, "m_psaddress");
        if (address.trim().isEmpty()) throw fail("0003", "请选择收货地址");
        List<Map<String, Object>> lines = new ArrayList<>();
        if (r.get("m_goods") != null) {
            for (Object e : asList(r.get("m_goods"))) {
                Map<?, ?> m = (Map<?, ?>) e;
                lines.add(row("gid", String.valueOf(m.get("m_goodsid")), "dgid", String.valueOf(m.get("m_goodsguigeid")),
                        "num", String.valueOf(m.get("m_goodsnum")), "cart", m.get("m_cardids") == null ? "" : String.valueOf(m.get("m_cardids"))));
            }
        } else {
            List<Object> gids = asList(r.get("m_goodsid"));
            List<Object> dgids = asList(r.get("m_goodsguigeid"));
            List<Object> nums = asList(r.get("m_goodsnum"));
            List<Object> carts = asList(r.get("m_cardids"));
            for (int i = 0; i < gids.size(); i++) {
                // Shorter lists are padded. A missing quantity becomes "0" and fails the check
                // below; a missing spec id fails spec().
                lines.add(row("gid", String.valueOf(gids.get(i)), "dgid", i < dgids.size() ? String.valueOf(dgids.get(i)) : "",
                        "num", i < nums.size() ? String.valueOf(nums.get(i)) : "0", "cart", i < carts.size() ? String.valueOf(carts.get(i)) : ""));
            }
        }
        if (lines.isEmpty()) throw fail("0001", "请选择商品");
        LinkedHashMap<String, List<Map<String, Object>>> byShop = new LinkedHashMap<>();
        Map<String, Integer> wanted = new HashMap<>();
        // Every line is checked before any stock or cart changes, so a failure leaves everything
        // untouched.
        for (Map<String, Object> line : lines) {
            Map<String, Object> sp = spec(s(line, "gid"), s(line, "dgid"));
            int num = toInt(line.get("num"));
            if (num < 1) throw fail("0004", "数量不正确");
            // Quantities are summed per spec across lines. For example, 3 and 4 of the same spec
            // are checked as 7 against a stock of 6, and fail.
            int total = wanted.merge(s(sp, "m_dgid"), num, Integer::sum);
            checkQuantity(sp, total);
            Map<String, Object> g = one("goods", "m_gid", s(line, "gid"));
            byShop.computeIfAbsent(s(g, "m_bid"), k -> new ArrayList<>()).add(line);
        }
        String batch = "P" + stamp() + (++seq);
        List<Map<String, Object>> created = new ArrayList<>();
        BigDecimal all = BigDecimal.ZERO;
        for (Map.Entry<String, List<Map<String, Object>>> e : byShop.entrySet()) {
            Map<String, Object> shop = one("shops", "m_bid", e.getKey());
            String no = "D" + stamp() + (++seq);
            ArrayList<Map<String, Object>> items = new ArrayList<>();
            int i = 0;
            for (Map<String, Object> line : e.getValue()) {
                Map<String, Object> g = one("goods", "m_gid", s(line, "gid"));
                Map<String, Object> sp = one("specs", "m_dgid", s(line, "dgid"));
                int num = toInt(line.get("num"));
                // Stock is taken at submission; BEFORMONEYCANCEL gives it back.
                sp.put("m_kcnum", "" + (toInt(sp.get("m_kcnum")) - num));
                sp.put("m_soldnum", "" + (toInt(sp.get("m_soldnum")) + num));
                items.add(row("m_orderno3", no + "-" + (++i), "m_goodsid", s(g, "m_gid"), "m_dgid", s(sp, "m_dgid"),
                        "m_title", s(g, "m_title"), "m_pic", s(g, "m_listpic"), "m_price", s(sp, "m_nprice"),
                        "m_guigename", s(sp, "m_title"), "m_num", "" + num, "m_returngoodsflag", "0",
                        "m_returngoodstime", "", "m_checkorder", ""));
                String cart = s(line, "cart");
                if (!cart.isEmpty()) t("carts").removeIf(c -> cart.equals(c.get("m_aid")) && s(u, "m_uid").equals(c.get("m_uid")));
            }
            Map<String, Object> o = row("m_orderno", no, "m_batchno", batch, "m_uid", s(u, "m_uid"), "m_bid", e.getKey(),
                    "m_state", "0", "m_checkorder", "", "m_checkmark", "0", "m_psaddress", address, "m_buildtime", stamp(),
                    "m_paytime", "", "m_isfee", shop == null ? "2" : s(shop, "m_isfee"), "m_expressname", "",
                    "m_expressnumber", "", "m_postfee", "0.00", "items", items);
            t("orders").add(o);
            created.add(o);
            all = all.add(orderTotal(o));
        }
        // CONFIRMMONEYPWD accepts either kind of number, since it matches m_orderno or m_batchno.
        String no = created.size() == 1 ? s(created.get(0), "m_orderno") : batch;
        return ok("订单提交成功", "m_orderno", no, "m_allprice", fmt(all));
    }

    // ------------------------------------------------------------------ helpers: domain

    private Map<String, Object> login(Map<String, Object> u) {
        u.put("m_session", token());
        u.put("m_token", s(u, "m_uid") + "." + token()); // the IM stand-in connects as the part before "."
        Map<String, Object> res = ok("登录成功");
        // Only m_ columns are returned. pwd, paypwd and the bind_ columns stay out of the reply.
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (e.getKey().startsWith("m_")) res.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        Map<String, Object> card = one("cards", "m_cid", s(u, "m_cardid"));
        res.put("m_price", card == null ? "0.00" : s(card, "m_price"));
        return res;
    }

    private Map<String, Object> user(Map<String, Object> r) {
        Map<String, Object> u = one("users", "m_uid", s(r, "m_uid"));
        if (u == null) throw fail("0009", "用户不存在，请重新登录");
        return u;
    }

    private Map<String, Object> userById(String uid) {
        Map<String, Object> u = one("users", "m_uid", uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        return u;
    }

    private static String name(Map<String, Object> u) {
        if (!s(u, "m_nickname").isEmpty()) return s(u, "m_nickname");
        if (!s(u, "m_name").isEmpty()) return s(u, "m_name");
        String p = s(u, "m_phone");
        // Masks an 11-character phone number, for example 13812345678 becomes 138****5678.
        return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }

    private static String avatar(Map<String, Object> u) {
        return s(u, "m_touxiang").isEmpty() ? s(u, "m_headpic") : s(u, "m_touxiang");
    }

    private Map<String, Object> person(Map<String, Object> x, Map<String, Object> viewer) {
        Map<String, Object> f = null;
        for (Map<String, Object> row : all("friends", "m_uid", s(viewer, "m_uid"))) {
            if (s(x, "m_uid").equals(row.get("m_fuid"))) f = row;
        }
        return row("m_uid", s(x, "m_uid"), "m_fuid", s(x, "m_uid"), "m_headpic", avatar(x), "m_nickname", s(x, "m_nickname"),
                "m_mark", f == null ? "" : s(f, "m_mark"), "m_phone", s(x, "m_phone"), "m_imagetime", s(x, "m_imagetime"),
                "m_isfriend", String.valueOf(f != null));
    }

    private boolean isFriend(Map<String, Object> u, Map<String, Object> f) {
        for (Map<String, Object> row : all("friends", "m_uid", s(u, "m_uid"))) {
            if (s(f, "m_uid").equals(row.get("m_fuid"))) return true;
        }
        return false;
    }

    private Map<String, Object> group(String qid) {
        Map<String, Object> g = one("groups", "m_qid", qid);
        if (g == null) throw fail("0001", "群组不存在");
        return g;
    }

    private Map<String, Object> member(String qid, String uid) {
        for (Map<String, Object> m : all("members", "m_qid", qid)) {
            if (uid.equals(m.get("m_uid"))) return m;
        }
        return null;
    }

    private ArrayList<Map<String, Object>> members(Map<String, Object> g) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : all("members", "m_qid", s(g, "m_qid"))) {
            Map<String, Object> x = one("users", "m_uid", s(m, "m_uid"));
            if (x == null) continue;
            list.add(row("m_uid", s(x, "m_uid"), "m_headpic", avatar(x), "m_mark", name(x),
                    "m_ismanager", s(m, "m_ismanager"), "m_imagetime", s(x, "m_imagetime")));
        }
        return list;
    }

    private List<Map<String, Object>> addressList(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : all("addresses", "m_uid", s(u, "m_uid"))) {
            Map<String, Object> v = new HashMap<>(a);
            v.put("m_name", s(a, "m_linkname"));
            v.put("m_lat", s(a, "m_coordinatey"));
            v.put("m_lng", s(a, "m_coordinatex"));
            list.add(v);
        }
        // The stable sort moves the default address to the front. The rows are copies, so the
        // alias keys do not reach stored rows.
        list.sort(Comparator.comparing(a -> "1".equals(a.get("m_flag")) ? 0 : 1));
        return new ArrayList<>(list);
    }

    private void fillAddress(Map<String, Object> a, Map<String, Object> r) {
        if (s(r, "m_linkname").trim().isEmpty() || s(r, "m_linktel").trim().isEmpty() || s(r, "m_address").trim().isEmpty()) {
            throw fail("0001", "请填写完整的收货信息");
        }
        a.putAll(row("m_linkname", s(r, "m_linkname"), "m_telphone", s(r, "m_linktel"), "m_pro", s(r, "m_pro"),
                "m_city", s(r, "m_city"), "m_area", s(r, "m_area"), "m_address", s(r, "m_address"),
                "m_coordinatex", s(r, "m_coordinatex"), "m_coordinatey", s(r, "m_coordinatey")));
        // Keeps the current flag when an address is updated; only new rows get "0".
        a.putIfAbsent("m_flag", "0");
    }

    private Map<String, Object> ownAddress(Map<String, Object> u, String id) {
        Map<String, Object> a = one("addresses", "m_id", id);
        if (a == null || !s(u, "m_uid").equals(a.get("m_uid"))) throw fail("0002", "地址不存在");
        return a;
    }

    private void makeDefault(Map<String, Object> u, Map<String, Object> a) {
        for (Map<String, Object> x : all("addresses", "m_uid", s(u, "m_uid"))) x.put("m_flag", x == a ? "1" : "0");
    }

    private Map<String, Object> spec(String gid, String dgid) {
        Map<String, Object> g = one("goods", "m_gid", gid);
        if (g == null) throw fail("0001", "商品不存在");
        Map<String, Object> sp = one("specs", "m_dgid", dgid);
        if (sp == null || !gid.equals(sp.get("m_gid"))) throw fail("0001", "请选择商品规格");
        return sp;
    }

    private void checkQuantity(Map<String, Object> sp, int num) {
        // Stock is checked first. A limit of 0 or less means no limit.
        if (num > toInt(sp.get("m_kcnum"))) throw fail("0002", "库存不足");
        int limit = toInt(sp.get("m_limitnum"));
        if (limit > 0 && num > limit) throw fail("0003", "超出限购数量" + limit + "件");
    }

    private Map<String, Object> cartLine(Map<String, Object> u, String gid, String dgid) {
        for (Map<String, Object> c : all("carts", "m_uid", s(u, "m_uid"))) {
            if (gid.equals(c.get("m_gid")) && dgid.equals(c.get("m_dgid"))) return c;
        }
        return null;
    }

    private Map<String, Object> shopHead(Map<String, Object> shop, String bid) {
        return row("m_bid", bid, "m_logo", shop == null ? "" : s(shop, "m_logo"), "m_bname", shop == null ? "" : s(shop, "m_name"),
                "m_soldallnum", shop == null ? "0" : "" + shopSold(shop), "m_allnum", "" + all("goods", "m_bid", bid).size(),
                "m_zytype", shop == null ? "" : s(shop, "m_zytype"), "m_goodslist", new ArrayList<Map<String, Object>>());
    }

    private Map<String, Object> ownOrder(Map<String, Object> u, String no) {
        Map<String, Object> o = one("orders", "m_orderno", no);
        if (o == null || !s(u, "m_uid").equals(o.get("m_uid"))) throw fail("0001", "订单不存在");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orderItems(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("items");
    }

    private static ArrayList<Map<String, Object>> items(Map<String, Object> o) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> it : orderItems(o)) list.add(new HashMap<>(it));
        return list;
    }

    private static BigDecimal orderTotal(Map<String, Object> o) {
        BigDecimal total = money(s(o, "m_postfee"));
        // Postage plus price times quantity for each line, for example 0.00 + 12.50 × 3 = 37.50.
        // The line prices were copied from the spec at submission.
        for (Map<String, Object> it : orderItems(o)) total = total.add(money(s(it, "m_price")).multiply(BigDecimal.valueOf(toInt(it.get("m_num")))));
        return total;
    }

    private BigDecimal goodsPrice(Map<String, Object> g) {
        BigDecimal min = null;
        for (Map<String, Object> sp : all("specs", "m_gid", s(g, "m_gid"))) {
            BigDecimal p = money(s(sp, "m_nprice"));
            if (min == null || p.compareTo(min) < 0) min = p;
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    private int goodsSold(Map<String, Object> g) {
        int n = 0;
        for (Map<String, Object> sp : all("specs", "m_gid", s(g, "m_gid"))) n += toInt(sp.get("m_soldnum"));
        return n;
    }

    private int goodsStock(Map<String, Object> g) {
        int n = 0;
        for (Map<String, Object> sp : all("specs", "m_gid", s(g, "m_gid"))) n += toInt(sp.get("m_kcnum"));
        return n;
    }

    private int shopSold(Map<String, Object> shop) {
        int n = 0;
        for (Map<String, Object> g : all("goods", "m_bid", s(shop, "m_bid"))) n += goodsSold(g);
        return n;
    }

    private boolean inCategory(String cid, String wanted) {
        // Matches the category itself or up to four ancestors reached through m_parent.
        for (int depth = 0; depth < 5 && !cid.isEmpty(); depth++) {
            if (cid.equals(wanted)) return true;
            Map<String, Object> c = one("categories", "m_cid", cid);
            cid = c == null ? "" : s(c, "m_parent");
        }
        return false;
    }

    private ArrayList<Map<String, Object>> hotGoods() {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : all("goods", "m_hot", "1")) {
            list.add(row("m_gbid", s(g, "m_gid"), "m_gid", s(g, "m_gid"), "m_picture", s(g, "m_listpic"), "m_title", s(g, "m_title"),
                    "m_price", fmt(goodsPrice(g)), "m_soldnum", "" + goodsSold(g)));
        }
        return list;
    }

    private List<Map<String, Object>> noticeList() {
        return pickAll(newestFirst(t("notices"), "m_buildtime"), "m_id", "m_title", "m_buildtime");
    }

    private ArrayList<Map<String, Object>> evaluations(String key, String value) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : newestFirst(all("evaluations", key, value), "m_buildtime")) {
            Map<String, Object> x = one("users", "m_uid", s(e, "m_uid"));
            list.add(row("m_headpicture", x == null ? s(e, "m_headpicture") : avatar(x), "m_name", x == null ? s(e, "m_name") : name(x),
                    "m_star", s(e, "m_star"), "m_buildtime", s(e, "m_buildtime"), "m_content", s(e, "m_content")));
        }
        return list;
    }

    private void checkPayPassword(Map<String, Object> u, String pwd) {
        if (s(u, "paypwd").isEmpty()) throw fail("0002", "请先设置支付密码");
        if (!s(u, "paypwd").equals(pwd)) throw fail("0001", "支付密码错误");
    }

    private void credit(Map<String, Object> u, BigDecimal amount, String title) {
        u.put("m_balance", fmt(money(s(u, "m_balance")).add(amount)));
        t("wallet").add(row("m_uid", s(u, "m_uid"), "m_content", title, "m_buildtime", now(), "m_money", fmt(amount), "m_type", "2"));
    }

    private void debit(Map<String, Object> u, BigDecimal amount, String title) {
        BigDecimal balance = money(s(u, "m_balance"));
        if (balance.compareTo(amount) < 0) throw fail("0004", "余额不足");
        u.put("m_balance", fmt(balance.subtract(amount)));
        t("wallet").add(row("m_uid", s(u, "m_uid"), "m_content", title, "m_buildtime", now(), "m_money", fmt(amount), "m_type", "1"));
    }

    private static BigDecimal sum(List<Map<String, Object>> rows, String datePrefix) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> x : rows) {
            if (datePrefix == null || s(x, "m_buildtime").startsWith(datePrefix)) total = total.add(money(s(x, "m_money")));
        }
        return total;
    }

    private String setting(String key) {
        Map<String, Object> x = one("settings", "key", key);
        return x == null ? "" : s(x, "value");
    }

    private String saveFile(String name, String base64) {
        try {
            // The MIME decoder skips line breaks and other characters outside the base64 alphabet.
            // A file with the same name is replaced.
            files.put(name, Base64.getMimeDecoder().decode(base64.getBytes(StandardCharsets.US_ASCII)));
        } catch (IllegalArgumentException e) {
            throw fail("0006", "图片格式不正确");
        }
        return filesUrl + "/" + name;
    }

    private static String ext(String given, String fallback) {
        return given.matches("\\.[A-Za-z0-9]{1,5}") ? given : fallback;
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw fail("0007", "签名失败");
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------ helpers: tables and values

    private List<Map<String, Object>> t(String table) {
        // A table missing from the seed data is created empty on first use.
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Map<String, Object> one(String table, String key, String value) {
        for (Map<String, Object> x : t(table)) {
            if (value != null && value.equals(x.get(key))) return x;
        }
        return null;
    }

    private List<Map<String, Object>> all(String table, String key, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : t(table)) {
            if (value != null && value.equals(x.get(key))) list.add(x);
        }
        return list;
    }

    /** Next free number in a numeric column, at least {@code first}. */
    private String next(String table, String key, long first) {
        // Non-numeric values are ignored. Example: with 10001 and 10005 present, 10006 is
        // returned.
        long max = first - 1;
        for (Map<String, Object> x : t(table)) {
            String v = s(x, key);
            if (v.matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(v));
        }
        return String.valueOf(max + 1);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String key) {
        // reversed first, so among equal times the row added last still comes first
        List<Map<String, Object>> list = new ArrayList<>(rows);
        Collections.reverse(list);
        list.sort(Comparator.comparing((Map<String, Object> x) -> s(x, key)).reversed());
        return list;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        HashMap<String, Object> m = new HashMap<>();
        for (String k : keys) m.put(k, s(src, k));
        return m;
    }

    private static ArrayList<Map<String, Object>> pickAll(List<Map<String, Object>> rows, String... keys) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> x : rows) list.add(pick(x, keys));
        return list;
    }

    private static HashMap<String, Object> row(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private static HashMap<String, Object> ok(String text, Object... kv) {
        HashMap<String, Object> m = row(kv);
        m.put("ERRORCODE", "0000");
        m.put("ERRORDESTRIPTION", text.isEmpty() ? "成功" : text);
        return m;
    }

    private static HashMap<String, Object> err(String code, String text) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("ERRORCODE", code);
        m.put("ERRORDESTRIPTION", text);
        return m;
    }

    private static Fail fail(String code, String text) {
        return new Fail(code, text);
    }

    static String s(Map<String, ?> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int toInt(Object v) {
        String x = v == null ? "" : String.valueOf(v).trim();
        try {
            // The fraction is dropped, so "2.9" gives 2. Text that is not a number gives 0.
            return x.isEmpty() ? 0 : new BigDecimal(x).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal money(String v) {
        // Commas and ￥ are stripped, then the value is rounded half-up to cents, so "1,234.565"
        // gives 1234.57. Anything unparsable throws Fail 0005.
        String x = v == null ? "" : v.replace(",", "").replace("￥", "").trim();
        if (x.isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(x).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw fail("0005", "金额不正确");
        }
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static ArrayList<String> split(String v) {
        ArrayList<String> list = new ArrayList<>();
        for (String p : v.split("\\|")) if (!p.trim().isEmpty()) list.add(p.trim());
        return list;
    }

    /** A list, array or comma-separated string from a request, as a list. */
    private static List<Object> asList(Object v) {
        if (v == null) return new ArrayList<>();
        if (v instanceof Collection) return new ArrayList<>((Collection<?>) v);
        if (v instanceof Object[]) return new ArrayList<>(Arrays.asList((Object[]) v));
        String x = String.valueOf(v).trim();
        List<Object> list = new ArrayList<>();
        for (String p : x.split(",")) if (!p.trim().isEmpty()) list.add(p.trim());
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String month() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }
}
