/*
 * Stand-in for the sound card: an ALSA device (a plugin of type "avscard",
 * named in stubs/alsa/asoundrc) that Java Sound uses like a card with a clock.
 * - Playback: what a line plays is written to avs-playback.raw in the working
 *   directory (raw samples in the format the device was opened with; the file
 *   starts anew with each line opened), at the line's real rate.
 * - Capture: a line records avs-capture.raw from the working directory, read
 *   from its start at the line's real rate; past its end, or with no such
 *   file, it records silence.
 * As on a card, a line's buffer fills as it is written and empties as time
 * passes (SourceDataLine.available() falls and rises), playback that runs out
 * of data underruns, and recording that nobody reads waits.
 * Build (Debian: gcc, libasound2-dev):
 *   gcc -DPIC -shared -fPIC -o target/stubs/libasound_module_pcm_avscard.so \
 *       stubs/soundcard.c -lasound
 */
#include <alsa/asoundlib.h>
#include <alsa/pcm_external.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <string.h>
#include <sys/timerfd.h>
#include <time.h>
#include <unistd.h>

typedef struct {
    snd_pcm_ioplug_t io;
    char *file, *infile;
    int fd, timer;
    snd_pcm_uframes_t pos;      /* frames played or recorded since prepare */
    snd_pcm_uframes_t base_pos; /* pos at base_ns */
    long long base_ns;          /* when the clock last (re)started */
    int running;
} card_t;

static long long now_ns(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

static void set_timer(card_t *c, int on)
{
    struct itimerspec it;
    memset(&it, 0, sizeof it);
    if (on) {
        long long ns = (long long) c->io.period_size * 1000000000LL / c->io.rate;
        it.it_interval.tv_sec = ns / 1000000000LL;
        it.it_interval.tv_nsec = ns % 1000000000LL;
        it.it_value = it.it_interval;
    }
    timerfd_settime(c->timer, 0, &it, NULL);
}

static snd_pcm_uframes_t clock_pos(card_t *c)
{
    if (!c->running)
        return c->base_pos;
    return c->base_pos + (snd_pcm_uframes_t) ((now_ns() - c->base_ns) * (long double) c->io.rate / 1e9L);
}

static int card_start(snd_pcm_ioplug_t *io)
{
    card_t *c = io->private_data;
    c->base_pos = c->pos;
    c->base_ns = now_ns();
    c->running = 1;
    set_timer(c, 1);
    return 0;
}

static int card_stop(snd_pcm_ioplug_t *io)
{
    card_t *c = io->private_data;
    c->running = 0;
    set_timer(c, 0);
    return 0;
}

static int card_pause(snd_pcm_ioplug_t *io, int enable)
{
    card_t *c = io->private_data;
    if (enable) {
        c->base_pos = c->pos = clock_pos(c);
        c->running = 0;
        set_timer(c, 0);
        return 0;
    }
    return card_start(io);
}

static snd_pcm_sframes_t card_pointer(snd_pcm_ioplug_t *io)
{
    card_t *c = io->private_data;
    snd_pcm_uframes_t p = clock_pos(c);
    if (io->stream == SND_PCM_STREAM_PLAYBACK) {
        if (p > io->appl_ptr) {         /* played all it was given */
            if (io->state != SND_PCM_STATE_DRAINING)
                return -EPIPE;          /* underrun, as a card reports it */
            p = io->appl_ptr;
        }
    } else if (p > io->appl_ptr + io->buffer_size) {
        /* nobody reads: the recording waits instead of overrunning */
        p = io->appl_ptr + io->buffer_size;
        c->base_pos = p;
        c->base_ns = now_ns();
    }
    c->pos = p;
    return p;   /* SND_PCM_IOPLUG_FLAG_BOUNDARY_WA: a position up to the boundary */
}

static snd_pcm_sframes_t card_transfer(snd_pcm_ioplug_t *io, const snd_pcm_channel_area_t *areas,
                                       snd_pcm_uframes_t offset, snd_pcm_uframes_t size)
{
    card_t *c = io->private_data;
    size_t frame = snd_pcm_frames_to_bytes(io->pcm, 1);
    char *buf = (char *) areas->addr + (areas->first + areas->step * offset) / 8;
    size_t want = size * frame, done = 0;
    ssize_t n;

    if (io->stream == SND_PCM_STREAM_PLAYBACK) {
        while (c->fd >= 0 && done < want && (n = write(c->fd, buf + done, want - done)) > 0)
            done += n;
        return size;
    }
    while (c->fd >= 0 && done < want && (n = read(c->fd, buf + done, want - done)) > 0)
        done += n;
    if (done < want)    /* past the end of the file: silence */
        snd_pcm_format_set_silence(io->format, buf + done, (want - done) * 8 / snd_pcm_format_physical_width(io->format));
    return size;
}

static int card_hw_params(snd_pcm_ioplug_t *io, snd_pcm_hw_params_t *params)
{
    card_t *c = io->private_data;
    (void) params;
    if (c->fd < 0 && io->stream == SND_PCM_STREAM_PLAYBACK) {
        c->fd = open(c->file, O_WRONLY | O_CREAT | O_TRUNC, 0644);
        if (c->fd < 0)
            return -errno;
    }
    if (c->fd < 0 && io->stream == SND_PCM_STREAM_CAPTURE)
        c->fd = open(c->infile, O_RDONLY);  /* missing: silence */
    return 0;
}

static int card_prepare(snd_pcm_ioplug_t *io)
{
    card_t *c = io->private_data;
    c->pos = c->base_pos = 0;
    c->running = 0;
    set_timer(c, 0);
    return 0;
}

static int card_poll_revents(snd_pcm_ioplug_t *io, struct pollfd *pfd, unsigned int nfds,
                             unsigned short *revents)
{
    card_t *c = io->private_data;
    unsigned long long ticks;
    (void) nfds;
    if (pfd[0].revents & POLLIN)
        (void) !read(c->timer, &ticks, sizeof ticks);
    *revents = pfd[0].revents & POLLIN ? (io->stream == SND_PCM_STREAM_PLAYBACK ? POLLOUT : POLLIN) : 0;
    return 0;
}

static int card_close(snd_pcm_ioplug_t *io)
{
    card_t *c = io->private_data;
    if (c->fd >= 0)
        close(c->fd);
    close(c->timer);
    free(c->file);
    free(c->infile);
    free(c);
    return 0;
}

static const snd_pcm_ioplug_callback_t card_callback = {
    .start = card_start,
    .stop = card_stop,
    .pause = card_pause,
    .pointer = card_pointer,
    .transfer = card_transfer,
    .hw_params = card_hw_params,
    .prepare = card_prepare,
    .poll_revents = card_poll_revents,
    .close = card_close,
};

static int set_constraints(snd_pcm_ioplug_t *io)
{
    static const unsigned int access[] = { SND_PCM_ACCESS_RW_INTERLEAVED };
    static const unsigned int formats[] = {
        SND_PCM_FORMAT_U8, SND_PCM_FORMAT_S8, SND_PCM_FORMAT_S16_LE, SND_PCM_FORMAT_S16_BE,
        SND_PCM_FORMAT_U16_LE, SND_PCM_FORMAT_U16_BE, SND_PCM_FORMAT_S24_3LE, SND_PCM_FORMAT_S24_3BE,
        SND_PCM_FORMAT_S32_LE, SND_PCM_FORMAT_S32_BE,
    };
    int err;
    if ((err = snd_pcm_ioplug_set_param_list(io, SND_PCM_IOPLUG_HW_ACCESS, 1, access)) < 0 ||
        (err = snd_pcm_ioplug_set_param_list(io, SND_PCM_IOPLUG_HW_FORMAT,
                                             sizeof formats / sizeof formats[0], formats)) < 0 ||
        (err = snd_pcm_ioplug_set_param_minmax(io, SND_PCM_IOPLUG_HW_CHANNELS, 1, 8)) < 0 ||
        (err = snd_pcm_ioplug_set_param_minmax(io, SND_PCM_IOPLUG_HW_RATE, 4000, 192000)) < 0 ||
        (err = snd_pcm_ioplug_set_param_minmax(io, SND_PCM_IOPLUG_HW_PERIOD_BYTES, 64, 1 << 20)) < 0 ||
        (err = snd_pcm_ioplug_set_param_minmax(io, SND_PCM_IOPLUG_HW_BUFFER_BYTES, 128, 4 << 20)) < 0 ||
        (err = snd_pcm_ioplug_set_param_minmax(io, SND_PCM_IOPLUG_HW_PERIODS, 2, 1024)) < 0)
        return err;
    return 0;
}

SND_PCM_PLUGIN_DEFINE_FUNC(avscard)
{
    snd_config_iterator_t i, next;
    const char *file = "avs-playback.raw", *infile = "avs-capture.raw";
    card_t *c;
    int err;
    (void) root;

    snd_config_for_each(i, next, conf) {
        snd_config_t *n = snd_config_iterator_entry(i);
        const char *id;
        if (snd_config_get_id(n, &id) < 0 || !strcmp(id, "comment") || !strcmp(id, "type") || !strcmp(id, "hint"))
            continue;
        if (!strcmp(id, "file") && snd_config_get_string(n, &file) >= 0)
            continue;
        if (!strcmp(id, "infile") && snd_config_get_string(n, &infile) >= 0)
            continue;
        SNDERR("Unknown field %s", id);
        return -EINVAL;
    }
    c = calloc(1, sizeof *c);
    if (!c)
        return -ENOMEM;
    c->fd = -1;
    c->file = strdup(file);
    c->infile = strdup(infile);
    c->timer = timerfd_create(CLOCK_MONOTONIC, TFD_NONBLOCK | TFD_CLOEXEC);
    if (c->timer < 0) {
        err = -errno;
        free(c->file);
        free(c->infile);
        free(c);
        return err;
    }
    c->io.version = SND_PCM_IOPLUG_VERSION;
    c->io.name = "AVS editor stand-in sound card";
    c->io.flags = SND_PCM_IOPLUG_FLAG_BOUNDARY_WA | SND_PCM_IOPLUG_FLAG_MONOTONIC;
    c->io.poll_fd = c->timer;
    c->io.poll_events = POLLIN;
    c->io.mmap_rw = 0;
    c->io.callback = &card_callback;
    c->io.private_data = c;
    err = snd_pcm_ioplug_create(&c->io, name, stream, mode);
    if (err < 0) {
        close(c->timer);
        free(c->file);
        free(c->infile);
        free(c);
        return err;
    }
    if ((err = set_constraints(&c->io)) < 0) {
        snd_pcm_ioplug_delete(&c->io);
        return err;
    }
    *pcmp = c->io.pcm;
    return 0;
}

SND_PCM_PLUGIN_SYMBOL(avscard);
