// Stand-in for the shop backend (not the real one): a small Socket.IO 4 server used by the app's tests and run command.
'use strict';

const http = require('http');
const path = require('path');
const fs = require('fs');
const crypto = require('crypto');
const { Server } = require('socket.io');

const PORT = Number(process.env.PORT || 3000);
const HOST = process.env.HOST || '127.0.0.1';
const DATA = process.env.DATA || path.join(__dirname, 'data.json');
const MERCHANT_KEY = process.env.MERCHANT_KEY || 'stand-in-merchant-key';

const db = JSON.parse(fs.readFileSync(DATA, 'utf8'));

// In-memory state for the process lifetime (data.json is never written).
const users = db.users.map((u) => ({ ...u }));
const carts = db.carts.map((c) => ({ ...c, items: c.items.map((i) => ({ ...i })) }));
const codes = new Map(); // email -> code
const guests = [];
const orders = [];
let seq = 0;
const newId = (prefix) => `${prefix}${Date.now().toString(36)}${(++seq).toString(36)}`;

class BadRequest extends Error {}
const fail = (msg) => { throw new BadRequest(msg); };

const byId = (list, id) => list.find((x) => x._id === id);
const productById = (id) => byId(db.products, id);
const defaultVariant = (p) => p.variants.find((v) => v.isDefault) || p.variants[0];
function findVariant(variantId) {
  for (const p of db.products) {
    const v = p.variants.find((x) => x._id === variantId);
    if (v) return { product: p, variant: v };
  }
  return null;
}
const brandName = (p) => (byId(db.manufacturers, p.manufacturer) || {}).name;
const categoryNames = (p) => p.categories.map((id) => (byId(db.categories, id) || {}).name).filter(Boolean);
const allVariations = (p) => [...new Set(p.variants.flatMap((v) => v.variation))];
const imagesOf = (p, v) => (v.images && v.images.length ? v.images : p.images);

// One search document per product, built from its default variant.
function toDoc(p) {
  const v = defaultVariant(p);
  const m = byId(db.manufacturers, p.manufacturer);
  return {
    _id: `${p._id}_${v._id}`,
    productId: p._id,
    variantId: v._id,
    name: p.name,
    salePrice: v.salePrice,
    listPrice: v.listPrice,
    totalVariant: p.variants.length,
    relatedProducts: p.relatedProducts,
    variation: v.variation,
    images: imagesOf(p, v),
    manufacturer: m ? { _id: m._id, name: m.name } : { _id: '', name: '' },
    categories: p.categories.map((id) => byId(db.categories, id)).filter(Boolean)
      .map((c) => ({ _id: c._id, name: c.name, slug: c.slug })),
    createdAt: p.createdAt,
    onSale: p.onSale,
    sold: p.sold,
  };
}

// Applies the `query` part of product:search / product:filter; null when an id/slug is unknown.
function queryProducts(query) {
  query = query || {};
  let list = db.products;
  if (query.collectionId !== undefined) {
    if (!byId(db.collections, query.collectionId)) return null;
    list = list.filter((p) => p.collections.includes(query.collectionId));
  }
  if (query.categorySlug !== undefined) {
    const cat = db.categories.find((c) => c.slug === query.categorySlug);
    if (!cat) return null;
    list = list.filter((p) => p.categories.includes(cat._id));
  }
  if (query.onSale === true) list = list.filter((p) => p.onSale);
  return list;
}

const SORT_FIELDS = ['createdAt', 'salePrice', 'sold'];
function sortDocs(docs, sort) {
  sort = sort || {};
  const field = sort.field || 'createdAt';
  const order = sort.order || 'desc';
  if (!SORT_FIELDS.includes(field)) fail(`unknown sort field: ${field}`);
  if (order !== 'asc' && order !== 'desc') fail(`unknown sort order: ${order}`);
  const dir = order === 'asc' ? 1 : -1;
  return docs.slice().sort((a, b) => {
    const x = a[field];
    const y = b[field];
    if (x < y) return -dir;
    if (x > y) return dir;
    return a._id < b._id ? -1 : a._id > b._id ? 1 : 0;
  });
}

// Facets over all matching products: {field: [value, count, value, count, ...]}, most frequent first.
function facets(products) {
  const count = (valuesOf) => {
    const counts = new Map();
    for (const p of products) {
      for (const val of new Set(valuesOf(p))) {
        if (val === undefined || /[,[\]]/.test(val)) continue;
        counts.set(val, (counts.get(val) || 0) + 1);
      }
    }
    return [...counts].sort((a, b) => b[1] - a[1] || (a[0] < b[0] ? -1 : 1)).flat();
  };
  return {
    brand: count((p) => [brandName(p)]),
    category: count(categoryNames),
    variation: count(allVariations),
  };
}

const FILTER_FIELDS = {
  brand: (p) => [brandName(p)],
  category: categoryNames,
  variation: allVariations,
};
function applyFilters(products, filters) {
  if (filters === undefined) return products;
  if (!Array.isArray(filters)) fail('filters must be an array');
  const wanted = {};
  for (const f of filters) {
    if (!f || !FILTER_FIELDS[f.field] || typeof f.value !== 'string') fail('bad filter');
    (wanted[f.field] = wanted[f.field] || []).push(f.value);
  }
  // same field -> OR, different fields -> AND
  return products.filter((p) => Object.entries(wanted)
    .every(([field, values]) => FILTER_FIELDS[field](p).some((x) => values.includes(x))));
}

function nonNegInt(value, fallback, name) {
  if (value === undefined || value === null || value === '') return fallback;
  const n = Number(value);
  if (!Number.isInteger(n) || n < 0) fail(`bad ${name}`);
  return n;
}

function publicUser(u) {
  const { _id, firstName, lastName, email, phone, wishlist, type } = u;
  return { _id, firstName, lastName, email, phone, wishlist, type: { _id: type._id } };
}

function takeCode(email, code) {
  const issued = codes.get(email);
  if (!issued || String(code) !== issued) return false;
  codes.delete(email); // a code works once
  return true;
}

function checkCustomer(c) {
  if (!c || typeof c !== 'object') fail('customer required');
  if (!c.email) fail('customer email required');
  const ok = Array.isArray(c.addresses) && c.addresses.some((a) => a && a.address && a.city && a.zip);
  if (!ok) fail('an address with address, city and zip is required');
}

const hostOf = (socket) => socket.handshake.headers.host || `localhost:${PORT}`;
const hostname = (host) => (host.startsWith('[') ? host.slice(1, host.indexOf(']')) : host.split(':')[0]);

const handlers = {
  'set:passphrase': () => ({}),

  'store:get:by-domain': (req, socket) => {
    const host = hostOf(socket);
    const store = db.stores.find((s) => s.domain === hostname(host));
    if (!store) fail(`no store for ${hostname(host)}`);
    return { ...store, subdomain: host };
  },

  'get:currency:rates': () => ({ rates: db.currencyRates }),

  'collection:get': (req) => {
    const c = byId(db.collections, req._id);
    if (!c) fail('collection not found');
    return { _id: c._id, name: c.name, slug: c.slug, description: c.description, images: c.images };
  },

  'product:search': (req) => {
    const products = queryProducts(req.query);
    if (!products) return { code: 'ENOTFOUND', response: [] };
    const docs = sortDocs(products.map(toDoc), req.sort);
    const offset = nonNegInt(req.cursor, 0, 'cursor');
    const limit = nonNegInt(req.limit, 10, 'limit');
    const page = docs.slice(offset, offset + limit);
    return {
      code: 'SUCCESS',
      numFound: docs.length,
      nextCursor: String(offset + page.length),
      response: page,
      facets: facets(products),
    };
  },

  'product:filter': (req) => {
    const products = queryProducts(req.query);
    if (!products) return { code: 'ENOTFOUND', response: { numFound: 0, docs: [] } };
    const docs = sortDocs(applyFilters(products, req.filters).map(toDoc), req.sort);
    return { response: { numFound: docs.length, docs } };
  },

  'product:get:trending': (req) => {
    const limit = nonNegInt(req.limit, 10, 'limit');
    return db.products.slice().sort((a, b) => b.sold - a.sold).slice(0, limit).map((p) => {
      const v = defaultVariant(p);
      return {
        productId: p._id, variantId: v._id, name: p.name, images: imagesOf(p, v),
        salePrice: v.salePrice, listPrice: v.listPrice, totalVariant: p.variants.length, variation: v.variation,
      };
    });
  },

  'product:get': (req) => {
    const p = productById(req.pId);
    if (!p) fail('product not found');
    return p.variants.map((v) => ({
      _id: v._id, productId: p._id, variantId: v._id, name: p.name, description: p.description,
      images: imagesOf(p, v), salePrice: v.salePrice, listPrice: v.listPrice, quantity: v.quantity,
      variation: v.variation, isDefault: !!v.isDefault, relatedProducts: p.relatedProducts,
      features: JSON.stringify(p.features || []), groups: JSON.stringify(p.groups || []),
    }));
  },

  'product:get:related': (req) => {
    const p = productById(req.pId);
    if (!p) fail('product not found');
    const docs = p.relatedProducts.map(productById).filter(Boolean).map(toDoc);
    return { code: 'SUCCESS', nextCursor: '', response: docs };
  },

  'auth:send-code': (req) => {
    const email = typeof req.email === 'string' ? req.email.trim().toLowerCase() : '';
    if (!email) fail('email required');
    if (req.type !== 'login' && req.type !== 'register') fail('type must be login or register');
    const known = users.some((u) => u.email.toLowerCase() === email);
    if (req.type === 'login' && !known) fail('no account for this email');
    if (req.type === 'register' && known) fail('email already registered');
    const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
    codes.set(email, code);
    console.log(`sign-in code for ${email}: ${code}`);
    return {};
  },

  'auth:login': (req) => {
    const email = String(req.email || '').trim().toLowerCase();
    const user = users.find((u) => u.email.toLowerCase() === email);
    if (!user) fail('no account for this email');
    if (!takeCode(email, req.code)) return { isValidCode: false };
    return { isValidCode: true, user: publicUser(user) };
  },

  'auth:register': (req) => {
    const email = String(req.email || '').trim().toLowerCase();
    if (!email || !req.firstName) fail('firstName and email required');
    if (users.some((u) => u.email.toLowerCase() === email)) fail('email already registered');
    if (!takeCode(email, req.code)) return { isValidCode: false };
    const type = db.customerTypes.find((t) => t.isDefault) || db.customerTypes[0];
    const user = {
      _id: newId('u'), firstName: req.firstName, lastName: req.lastName || '', email,
      phone: req.phone || '', wishlist: newId('w'), type: { _id: type._id },
    };
    users.push(user);
    carts.push({ _id: newId('cart'), customer: user._id, items: [] });
    return { isValidCode: true, user: publicUser(user) };
  },

  'cart:get': (req) => {
    if (!users.some((u) => u._id === req.userId)) fail('user not found');
    const cart = carts.find((c) => c.customer === req.userId) || { _id: '', items: [] };
    const items = [];
    for (const ci of cart.items) {
      const found = findVariant(ci.variantId);
      if (!found) continue;
      const { product: p, variant: v } = found;
      items.push({
        _id: ci._id,
        quantity: ci.quantity,
        item: {
          variantId: v._id, name: p.name, salePrice: v.salePrice, listPrice: v.listPrice,
          variantGroups: v.variation.map((s) => s.split('|')[0]),
          variantNames: v.variation.map((s) => s.split('|').slice(1).join('|')),
          images: v.images || [],
          product: { variants: p.variants.map((x) => ({ _id: x._id, quantity: x.quantity, isDefault: !!x.isDefault, images: x.images || [] })) },
        },
      });
    }
    return { _id: cart._id, items };
  },

  'customer:guest:save': (req) => {
    const c = req.customer;
    checkCustomer(c);
    const saved = { _id: newId('g'), ...c, addresses: c.addresses.map((a) => ({ ...a })) };
    guests.push(saved);
    return saved;
  },

  'order:place': (req, socket) => {
    checkCustomer(req.customer);
    if (!Array.isArray(req.items) || req.items.length === 0) fail('no items');
    let amount = 0;
    for (const it of req.items) {
      const found = it && findVariant(it.variantId);
      if (!found) fail(`unknown variant: ${it && it.variantId}`);
      const qty = Number(it.quantity);
      if (!Number.isInteger(qty) || qty < 1) fail('bad quantity');
      amount += found.variant.salePrice * qty;
    }
    amount = Math.round(amount * 100) / 100;
    const orderId = newId('ORD').toUpperCase();
    const form = {
      MID: db.merchant.MID,
      ORDER_ID: orderId,
      CUST_ID: req.customer.email,
      INDUSTRY_TYPE_ID: 'Retail',
      WEBSITE: db.merchant.WEBSITE,
      CHANNEL_ID: 'WAP',
      TXN_AMOUNT: amount.toFixed(2),
      CALLBACK_URL: `http://${hostOf(socket)}/payment/callback?ORDER_ID=${orderId}`,
    };
    const plain = Object.keys(form).sort().map((k) => `${k}=${form[k]}`).join('|') + '|' + MERCHANT_KEY;
    form.CHECKSUMHASH = crypto.createHash('sha256').update(plain).digest('hex');
    orders.push({ orderId, amount, customer: req.customer, cartId: req.cartId, items: req.items, status: 'PENDING' });
    return { orderId, amount, formObject: form };
  },
};

// Plain HTTP: the payment callback page; everything else except Socket.IO is 404.
const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (url.pathname === '/payment/callback') {
    const order = orders.find((o) => o.orderId === url.searchParams.get('ORDER_ID'));
    if (order) order.status = 'CALLBACK_RECEIVED';
    res.writeHead(order ? 200 : 404, { 'Content-Type': 'text/plain' });
    res.end(order ? `payment callback received for ${order.orderId}\n` : 'unknown order\n');
    return;
  }
  res.writeHead(404, { 'Content-Type': 'text/plain' });
  res.end('not found\n');
});

const io = new Server(server, { cors: { origin: false } });

io.on('connection', (socket) => {
  for (const [event, handle] of Object.entries(handlers)) {
    socket.on(event, (...args) => {
      const ack = typeof args[args.length - 1] === 'function' ? args.pop() : () => {};
      let req = args[0];
      try {
        if (typeof req === 'string') {
          try { req = req ? JSON.parse(req) : {}; } catch (e) { fail('request is not JSON'); }
        }
        if (req === undefined || req === null) req = {};
        if (typeof req !== 'object' || Array.isArray(req)) fail('request must be a JSON object');
        ack({ status: true, data: handle(req, socket) });
      } catch (err) {
        if (!(err instanceof BadRequest)) console.error(`${event}:`, err);
        ack({ status: false, data: err instanceof BadRequest ? err.message : 'bad request' });
      }
    });
  }
});

server.listen(PORT, HOST, () => {
  console.log(`listening on http://localhost:${server.address().port}`);
});
