// Stand-in for the app's session server (15301): the logon and the TRs of the login sequence,
// each reply built from the request and the server's data and state. Layouts are those that
// app.connect.LoginFlow, PurchaseSync, axis.custom.AccessTermsView and BuyVoucher write and read.
package stubs.server;

import java.io.ByteArrayOutputStream;

class Trs {
	private final State state;
	final InterestTrs interest;

	Trs(State state) {
		this.state = state;
		interest = new InterestTrs(state);
	}

	/** The reply data for a TR, or null for a TR this server does not serve. */
	byte[] answer(String trx, byte[] req) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (trx) {
		case "PIWOMVER": // app(3) version(16) -> flag(1) version(16) url(128) filler(128)
		{
			String[] version = state.version(Text.get(req, 0, 3));
			Text.add(out, version == null ? "0" : "1", 1);
			Text.add(out, version == null ? "" : version[0], 16);
			Text.add(out, version == null ? "" : version[1], 128);
			Text.add(out, "", 128);
			break;
		}
		case "PIKOUUID": // app(8) key(36) phone(12) -> key(36) user id(20) status(1) [detail]
		{
			String key = Text.get(req, 8, 36);
			String phone = Text.get(req, 44, 12);
			State.User user = state.user(key);
			String status;
			String detail = "";
			if (state.version(Text.get(req, 0, 8)) == null) {
				status = "e";
				detail = "지원하지 않는 앱입니다.";
			} else if (key.isEmpty()) {
				user = state.register(phone);
				status = "0"; // new device: the app saves the key
			} else if (user == null) {
				user = state.register(phone);
				status = "3"; // a key this server does not know: a new one replaces it
			} else if (user.status.equals("B")) {
				status = "B"; // withdrawn: detail is the date
				detail = user.date;
			} else {
				status = "1";
			}
			Text.add(out, user == null ? "" : user.key, 36);
			Text.add(out, user == null ? "" : user.id, 20);
			Text.add(out, status, 1);
			out.writeBytes(detail.getBytes(Text.MS949));
			break;
		}
		case "PIKOMPOP": // " " -> url(120) seq(8) seq2(6) flag(1) text(120); blank without a notice
		{
			String[] n = state.notice();
			Text.add(out, n == null ? "" : n[5], 120);
			Text.add(out, n == null ? "" : n[0], 8);
			Text.add(out, n == null ? "" : n[2], 6);
			Text.add(out, n == null ? "" : n[4], 1);
			Text.add(out, n == null ? "" : n[6], 120);
			break;
		}
		case "PIBOGJNO": // item(16, or 8 blanks) method(1) kind(1) key(36) -> result(1) trade no(9) msg(80)
		{
			int off = req.length >= 54 ? 16 : 8;
			String item = Text.get(req, 0, off);
			String key = Text.get(req, off + 2, 36);
			String juno = state.user(key) == null ? null : state.trade(item, key);
			Text.add(out, juno == null ? "1" : "0", 1);
			Text.add(out, juno == null ? "" : juno, 9);
			Text.add(out, juno == null ? "판매하지 않는 상품입니다." : "", 80);
			break;
		}
		case "PIBOGPAY": // count(4) + n x [state(1) trade no(9) product(16) order(37) time(12) token(1024)]
		{               // -> result(1) msg(80) count(4) + n x [gbn(1) trade no(9) product(16)]
			String count = Text.get(req, 0, 4);
			if (!count.matches("\\d{4}") || req.length < 4 + Integer.parseInt(count) * 1099) {
				Text.add(out, "1", 1);
				Text.add(out, "구매 목록을 읽을 수 없습니다.", 80);
				Text.add(out, "0000", 4);
				break;
			}
			int n = Integer.parseInt(count);
			Text.add(out, "0", 1);
			Text.add(out, "", 80);
			Text.add(out, String.format("%04d", n), 4);
			for (int i = 0; i < n; i++) {
				int off = 4 + i * 1099;
				String buyState = Text.get(req, off, 1);
				String juno = Text.get(req, off + 1, 9);
				String product = Text.get(req, off + 10, 16);
				state.purchases.add(new String[] {buyState, juno, product, Text.get(req, off + 26, 37),
						Text.get(req, off + 63, 12)});
				String[] trade = state.tradeOf(juno);
				// 4: the server knows the trade and takes the purchase, so the app consumes it
				boolean taken = buyState.equals("1") && trade != null && trade[1].equals(product);
				Text.add(out, taken ? "4" : "9", 1);
				Text.add(out, juno, 9);
				Text.add(out, product, 16);
			}
			break;
		}
		case "PICO1000": // key(36) (4) "1" -> unread chat count, one digit
		{
			State.User user = state.user(Text.get(req, 0, 36));
			Text.add(out, String.valueOf(user == null ? 0 : Math.min(9, user.chats)), 1);
			break;
		}
		case "PIKORDER": // [broker(16) code(6) side(1)] key(36) -> result(1)
			state.orders.add(new String(req, Text.MS949));
			Text.add(out, "0", 1);
			break;
		default:
			if (trx.startsWith("chart")) return ChartTrs.answer(state, interest, trx, req); // the chart TRs
			byte[] reply = interest.answer(trx, req); // the interest screens' TRs, then the other screens'
			if (reply == null)
				reply = SecretTrs.answer(state, interest, trx, req);
			return reply != null ? reply : ScreenTrs.answer(state, interest, trx, req);
		}
		return out.toByteArray();
	}

	/** The axSign for a logon packet: id(64) is the device key, the app name is at 82. */
	byte[] logon(byte[] req) {
		State.User user = state.user(Text.get(req, 0, 64));
		if (user == null || !user.status.equals("1"))
			return AxisHeader.sign(3, "", "", "", "등록되지 않았거나 탈퇴한 기기입니다.", "");
		String infox = String.join("\t", "", Text.get(req, 82, 8), "", "", "", "", user.id, "",
				user.date, State.today("yyyyMMdd"));
		return AxisHeader.sign(1, user.id, user.name, "030", "", infox);
	}
}
