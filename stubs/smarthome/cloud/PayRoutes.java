// Stands in for the cloud's service-card shop: the cards on offer (none until offerCard), orders made for them
// (Alipay order text or WeChat prepay fields) and their results. No payment ever reaches it, so every order
// stays unpaid ("WAIT_PAY") and the balance stays 0.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Refused;

class PayRoutes {

    private final CloudServer cloud;
    final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();

    PayRoutes(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/api/pay/balance", false, c -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", 0);
            return balance;
        });
        cloud.route("/api/pay/cards", false, c -> {
            JsonArray list = new JsonArray();
            cards.forEach(list::add);
            return list;
        });
        cloud.route("/api/pay/order", false, this::order);
        cloud.route("/api/pay/result", false, this::result);
        cloud.route("/api/pay/details", false, c -> new JsonArray());
    }

    /** An order for a card (productId) paid by payMode ALIPAY or WXPAY: PayAliBean or PayWeChatBean. */
    private Object order(Call c) throws Refused {
        JsonObject card = null;
        for (JsonObject offered : cards) {
            if (offered.get("productId").getAsString().equals(c.get("productId"))) {
                card = offered;
            }
        }
        if (card == null) {
            throw new Refused("300", "No such card");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", String.valueOf(cloud.newId()));
        order.addProperty("paymentId", cloud.newId());
        order.addProperty("accountId", Long.parseLong(c.account.accountId));
        order.addProperty("paymentItem", card.get("description").getAsString());
        order.addProperty("paymentAmount", card.get("price").getAsDouble());
        order.addProperty("additionalAmount", 0);
        order.addProperty("paymentMode", c.get("payMode"));
        order.addProperty("statusCode", "WAIT_PAY");
        order.addProperty("createTime", now);
        order.addProperty("updateTime", now);
        orders.add(order);
        if (c.get("payMode").equals("WXPAY")) {
            JsonObject prepay = new JsonObject();
            // The app id, merchant id and sign are left empty here, and the prepay id is just the
            // order id, unlike WeChat Pay's real app prepay fields, which carry the merchant's ids
            // and a signature over them.
            prepay.addProperty("appid", "");
            prepay.addProperty("partnerid", "");
            prepay.addProperty("prepayid", order.get("orderId").getAsString());
            prepay.addProperty("noncestr", Long.toHexString(now));
            prepay.addProperty("timestamp", String.valueOf(now / 1000));
            prepay.addProperty("package", "Sign=WXPay");
            prepay.addProperty("sign", "");
            prepay.add("orderId", order.get("orderId"));
            return prepay;
        }
        JsonObject alipay = order.deepCopy();
        // The order text holds only the trade number, amount and subject, with no app id or
        // signature, unlike Alipay's signed order string.
        alipay.addProperty("orderInfo", "out_trade_no=" + order.get("orderId").getAsString() + "&total_amount="
                + order.get("paymentAmount").getAsString() + "&subject=" + order.get("paymentItem").getAsString());
        return alipay;
    }

    private Object result(Call c) throws Refused {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsString().equals(c.get("orderId"))
                    && order.get("accountId").getAsString().equals(c.account.accountId)) {
                return order;
            }
        }
        throw new Refused("300", "No such order");
    }

    /** Puts a card on offer (PayCardBean: productId, description, productNum, productType, productGive; price). */
    JsonObject offer(String description, String productNum, String productType, String productGive, double price) {
        JsonObject card = new JsonObject();
        card.addProperty("productId", cloud.newId());
        card.addProperty("description", description);
        card.addProperty("productNum", productNum);
        card.addProperty("productType", productType);
        card.addProperty("productGive", productGive);
        card.addProperty("price", price);
        cards.add(card);
        return card;
    }
}
